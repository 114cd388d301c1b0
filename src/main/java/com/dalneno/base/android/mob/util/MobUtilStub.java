package com.dalneno.base.android.mob.util;

/**
 * Intentionally empty.
 */
public class MobUtilStub {

}
