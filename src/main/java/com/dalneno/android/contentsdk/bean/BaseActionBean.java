/*
 * Serializable action descriptor: an int action code plus optional BaseNewsItemExtra data, which
 * BrowserActionBean and NewsActionBean extend with their own target fields.
 */
package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

public class BaseActionBean implements Serializable{

    private int action;
    private BaseNewsItemExtra extra;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public BaseNewsItemExtra getExtra() {
        return extra;
    }

    public void setExtra(BaseNewsItemExtra extra) {
        this.extra = extra;
    }
}
