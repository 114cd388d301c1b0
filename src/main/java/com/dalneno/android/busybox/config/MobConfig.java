package com.dalneno.android.busybox.config;

/**
 * 项目配置定义
 */
public class MobConfig extends com.dalneno.base.android.mob.config.MobConfig {
}
