/*
 * Relays a deep link and then closes itself at once. A link whose host is webview is re-sent as a
 * view intent limited to this app's own package. Any other link carries a JSON action in its url
 * query parameter, which is parsed and handed to ActionDispatcher. Any exception is printed and
 * swallowed, and finish still runs.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalneno.android.contentsdk.json.ActionBeanParser;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.util.ActionDispatcher;

import org.json.JSONObject;

/**
 * 一个中转的Activity
 */
public class JumpActivity extends SwipeBackLayoutBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    if ("webview".equals(uri.getHost())) {
                        Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
                        newIntent.setAction(Intent.ACTION_VIEW);
                        newIntent.setPackage(getPackageName());
                        startActivity(newIntent);
                    } else {
                        // The url parameter holds JSON rather than a link; act and target fall
                        // back to the optInt and optString defaults when absent.
                        String json = uri.getQueryParameter("url");
                        JSONObject jsonObject = new JSONObject(json);
                        int act = jsonObject.optInt("act");
                        String target = jsonObject.optString("target");
                        ActionDispatcher.dispatch(ActionBeanParser.parseAction(target, act), 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

}
