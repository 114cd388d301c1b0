package com.dalneno.android.busybox.util.validator;

import android.util.Patterns;

/**
 * Tells a web address from other text, with or without its scheme ("example.com/a",
 * "https://example.com").
 */
public class UrlValidator {

    public boolean isValid(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }
}
