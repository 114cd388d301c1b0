package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks a sign-in. The provider type says how the user signs in; it is stored with the user that
 * the sign-in gives.
 */
public class SignInForUserTaskMark extends ATaskMark {

    private int providerType;

    public int getProviderType() {
        return providerType;
    }

    public void setProviderType(int providerType) {
        this.providerType = providerType;
    }
}
