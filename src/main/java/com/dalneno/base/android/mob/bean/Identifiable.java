package com.dalneno.base.android.mob.bean;

/**
 * An item that the list caches, adapters and preferences know by its id.
 */
public interface Identifiable {

    long getId();
}
