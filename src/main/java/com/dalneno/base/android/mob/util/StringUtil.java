package com.dalneno.base.android.mob.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * String helpers: emptiness, null-safe equality and the query strings of content URIs.
 */
public class StringUtil {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * UTF-8 URL encoding, spaces as "+".
     */
    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins the pairs as "k1=v1&k2=v2" for a URI's query, each key and value encoded as
     * Uri.encode does (a space as "%20"), so that Uri.getQuery gives them back; a null value is
     * written as "".
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue();
            builder.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(value == null ? "" : value));
        }
        return builder.toString();
    }

    /**
     * Puts the pairs of a decoded query ("k1=v1&k2=v2", as Uri.getQuery gives it) into params, so
     * a key or value holding "&" or "=" cannot come through. A pair without "=" gets the value "",
     * and a null or empty query adds nothing.
     */
    public static void parseQuery(String query, Map<String, String> params) {
        if (isEmpty(query)) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }
}
