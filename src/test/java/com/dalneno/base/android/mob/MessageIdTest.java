package com.dalneno.base.android.mob;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The modules' own R classes write ids as numbers; AMApplication routes a message by comparing
 * them with the app's R and drops one whose what is no resource id.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageIdTest {

    @Test
    public void moduleIdsAreTheIdsAaptGivesTheSameNames() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Class<?>[] modules = {R.class, com.dalneno.android.contentsdk.R.class, com.dalneno.android.rsa.R.class};
        for (Class<?> module : modules) {
            for (Class<?> type : module.getClasses()) {
                Class<?> appType = Class.forName("com.dalneno.android.news.R$" + type.getSimpleName());
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    assertEquals(field.toString(), appType.getField(field.getName()).getInt(null), id);
                    assertEquals(field.toString(), field.getName(), res.getResourceEntryName(id));
                }
            }
        }
    }
}
