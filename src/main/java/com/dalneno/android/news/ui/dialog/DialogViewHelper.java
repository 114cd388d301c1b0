package com.dalneno.android.news.ui.dialog;

import android.view.View;

/**
 * Helps BaseDialog lay out its content.
 */
final class DialogViewHelper {

    private DialogViewHelper() {
    }

    /**
     * Puts the content view in its plain state before the dialog shows: opaque, at full size, not
     * moved or turned, so content that an earlier showing animated does not stay half-way.
     */
    static void prepare(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }
}
