/*
 * Counts finished units against a preset total; isFinish is true once add has been called at least
 * total times.
 */
package com.hyphenate.easeui.model;

public abstract class CountCallback implements ICallback {

    private int count = 0;

    private int total;

    public synchronized void add(){
        count++;
    }

    public void setTotal(int total){
        this.total = total;
    }

    public synchronized boolean isFinish(){
        return count >= total;
    }
}
