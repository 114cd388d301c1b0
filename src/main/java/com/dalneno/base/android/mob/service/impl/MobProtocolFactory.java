package com.dalneno.base.android.mob.service.impl;

/**
 * Base of the protocol factories: each of their methods describes one request of a service as a
 * ProtocolWrap, which the service's HttpMobService sends.
 */
public abstract class MobProtocolFactory {
}
