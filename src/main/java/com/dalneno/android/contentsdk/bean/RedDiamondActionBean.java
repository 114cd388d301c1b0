package com.dalneno.android.contentsdk.bean;

/**
 * Action that shows an award (action 200): its description, award type and amount.
 */
public class RedDiamondActionBean extends BaseActionBean {

    private String desc;
    private int type;
    private int amount;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
