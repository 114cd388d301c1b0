package com.dalneno.android.auth.task.mark;

/**
 * Marks the sign-in of this device, which gives a user without a phone number when no
 * session is cached. It is a sign-in, so whoever listens for sign-ins also hears of it.
 */
public class DeviceAuthTaskMark extends SignInForUserTaskMark {

    /**
     * Bit 0 set: AuthUtils.getDevicePrefix reports sign-ins of this provider as the device's.
     */
    public static final int PROVIDER_TYPE_DEVICE = 3;

    public DeviceAuthTaskMark() {
        setProviderType(PROVIDER_TYPE_DEVICE);
    }
}
