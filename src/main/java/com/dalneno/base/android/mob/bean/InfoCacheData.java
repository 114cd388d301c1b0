package com.dalneno.base.android.mob.bean;

/**
 * A change of cached info, handed to each InfoCacheListener.
 */
public class InfoCacheData {
}
