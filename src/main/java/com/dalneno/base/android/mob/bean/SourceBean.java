package com.dalneno.base.android.mob.bean;

/**
 * The source that a batch of cached native ads came from; the raw ad cache keeps it beside its
 * items.
 */
public class SourceBean {
}
