package com.dalneno.base.android.mob.data;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FlagManager keeps its flags in the flag preferences, which must outlive the manager: a new
 * manager, as after a restart, reads what the old one stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefManagerTest {

    @Test
    public void aNewManagerReadsTheStoredFlags() {
        Context context = RuntimeEnvironment.getApplication();
        new SharedPrefManager(context).getFlagPreferences().edit().putBoolean("tutorial", true).commit();
        assertTrue(new SharedPrefManager(context).getFlagPreferences().getBoolean("tutorial", false));
    }
}
