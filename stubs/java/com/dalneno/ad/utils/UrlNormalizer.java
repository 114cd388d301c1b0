/*
 * Stand-in for the maker's ad SDK (com.dalneno.ad, not served by any registry): tidies an ad link
 * before UrlOpener opens it.
 */
package com.dalneno.ad.utils;

public class UrlNormalizer {

    /**
     * The link without surrounding blanks; a link without a scheme gets "http://"
     * ("www.example.com" gives "http://www.example.com"). Null stays null.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        return url.isEmpty() || url.contains("://") ? url : "http://" + url;
    }
}
