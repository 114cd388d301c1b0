/*
 * The host's part of starting the app: Robolectric's TelephonyManager answers as an Android device
 * without a SIM does. Named in src/test/resources/robolectric.properties, so it applies to every
 * run under Robolectric (the start command and the tests). It holds no app logic.
 */
package com.dalneno.stub.host;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Android reads the SIM operator name from a system property that defaults to "" when no SIM
 * is in; Robolectric's shadow answers null until a test sets it.
 */
@Implements(TelephonyManager.class)
public class DeviceTelephonyManager extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected String getSimOperatorName() {
        String name = super.getSimOperatorName();
        return name == null ? "" : name;
    }
}
