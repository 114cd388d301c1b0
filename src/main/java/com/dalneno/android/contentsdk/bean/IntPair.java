/*
 * Mutable pair of two ints with getters and setters; both read as zero until set.
 */
package com.dalneno.android.contentsdk.bean;

public class IntPair {
    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
