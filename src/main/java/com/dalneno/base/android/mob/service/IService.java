package com.dalneno.base.android.mob.service;

/**
 * A service whose public methods are operations that MobTask runs by name. Its methods throw
 * ActionException when they fail.
 */
public interface IService {
}
