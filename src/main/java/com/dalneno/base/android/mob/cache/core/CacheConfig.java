package com.dalneno.base.android.mob.cache.core;

/**
 * Settings of a ListCache. Every cache of the app is built without one (null), which keeps the
 * defaults.
 */
public class CacheConfig {
}
