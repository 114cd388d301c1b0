package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * The task center page. Opened from the sign-in button, the page is asked to show the sign-in
 * (query parameter sign_in=1).
 */
public class MissionWeb extends NetWeb {

    private boolean fromSignIn;

    public MissionWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new ErrorPageWebViewClient(context));
    }

    public void setFromSignIn(boolean fromSignIn) {
        this.fromSignIn = fromSignIn;
    }

    @Override
    public void loadPage(String url) {
        if (fromSignIn) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("sign_in", "1").build().toString();
        }
        super.loadPage(url);
    }
}
