package com.dalneno.android.news.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

/**
 * 收益明细: one entry of the user's income details, what a task paid and when.
 */
public class IncomingItem implements Identifiable {

    private long id;
    /**
     * When the income was booked, in epoch milliseconds.
     */
    private long occurrence;
    private String name;
    private String unitName;
    private int money;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(long occurrence) {
        this.occurrence = occurrence;
    }

    /**
     * The name of the task that paid.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The unit of the amount (coins, cash ...).
     */
    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
