package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a news item, source or action carries besides its content: the server's extraParams, which
 * go back with every detail, recommendation and log request about it, and whether the user has
 * read it in the list it was shown in. Serializable, as screens get it in Intent extras.
 */
public class BaseNewsItemExtra implements Serializable {

    private HashMap<String, String> extraParams;
    private boolean read;

    /**
     * Null until set; the parsers set it to an empty map when the server sends none.
     */
    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
