package com.dalneno.android.news.bean;

/**
 * 用户收益: the user's income summary, shown in the Me header.
 */
public class UserIncomingItem {

    private int todayCoins;
    private int looseChangeCoins;
    private int goldCoins;
    private int redGoldCoins;

    public void setTodayCoins(int todayCoins) {
        this.todayCoins = todayCoins;
    }

    /**
     * The cash that can be withdrawn.
     */
    public void setLooseChangeCoins(int looseChangeCoins) {
        this.looseChangeCoins = looseChangeCoins;
    }

    public int getGoldCoins() {
        return goldCoins;
    }

    public void setGoldCoins(int goldCoins) {
        this.goldCoins = goldCoins;
    }

    public int getRedGoldCoins() {
        return redGoldCoins;
    }

    public void setRedGoldCoins(int redGoldCoins) {
        this.redGoldCoins = redGoldCoins;
    }
}
