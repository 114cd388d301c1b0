package com.dalneno.base.android.mob.bean;

/**
 * The BusyBox upgrade that the server offers: the version it brings and its upgrade type ("0"
 * when only a version above the saved one counts, "1" and "2" always).
 */
public class BusyBoxInfo {

    private int version;

    private String upgradeType;

    public int getVersion() {
        return version;
    }

    public String getUpgradeType() {
        return upgradeType;
    }
}
