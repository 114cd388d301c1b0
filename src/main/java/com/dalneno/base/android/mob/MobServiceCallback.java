package com.dalneno.base.android.mob;

import android.content.Intent;

/**
 * A part of MobStateService, listed in the application's service-parts XML and built with the
 * application as its only constructor argument.
 */
public interface MobServiceCallback {

    /**
     * Handles one start intent of the service; startId is the service's start id.
     */
    void handleServiceRequest(Intent intent, int startId);

    /**
     * Called once when the service is destroyed.
     */
    void handleServiceExit();
}
