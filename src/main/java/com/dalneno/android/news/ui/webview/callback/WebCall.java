package com.dalneno.android.news.ui.webview.callback;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * The host of a web view that lets its page pick files.
 */
public interface WebCall {

    /**
     * The page asks for files; the host lets the user choose and passes the result to
     * uploadMsgArray, an empty array when nothing was chosen.
     */
    void openFileChooser(ValueCallback<Uri[]> uploadMsgArray);
}
