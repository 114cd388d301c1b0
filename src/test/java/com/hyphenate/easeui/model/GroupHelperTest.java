/*
 * Checks two rules. getBatch splits a list into consecutive slices of the given size, with the
 * remainder in the last slice. getHyphenateExceptionMessage turns a chat error code and message
 * into the app's text, read through the Robolectric application's resources.
 */
package com.hyphenate.easeui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules GroupHelper applies to chat users' batches and to the chat SDK's error codes. */
@RunWith(RobolectricTestRunner.class)
public class GroupHelperTest {

    @Test
    public void chatUsersAreAskedForInBatchesOfAtMostOneHundred() {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            uids.add("u" + i);
        }
        // 250 ids in slices of 100 give 100, 100 and 50. The third slice starts at u200, so the
        // order is kept.
        List<List<String>> batches = GroupHelper.getBatch(uids, 100);
        assertEquals(Arrays.asList(100, 100, 50), sizes(batches));
        assertEquals("u200", batches.get(2).get(0));
        // An exact multiple adds no empty trailing batch, and fewer ids than the size give one
        // batch.
        assertEquals(Arrays.asList(100, 100), sizes(GroupHelper.getBatch(uids.subList(0, 200), 100)));
        assertEquals(Arrays.asList(3), sizes(GroupHelper.getBatch(uids.subList(0, 3), 100)));
    }

    @Test
    public void chatErrorCodesBecomeTheAppsMessages() {
        Context context = RuntimeEnvironment.getApplication();
        GroupHelper helper = GroupHelper.getInstance();
        // Code 303 maps by its message: the blacklist message gets its own text, and the timeout
        // message gets the network text.
        assertEquals("You are on this group's blacklist", helper.getHyphenateExceptionMessage(context, 303, "user is in the blacklist"));
        assertEquals("Network error, please check your connection", helper.getHyphenateExceptionMessage(context, 303, "timeout"));
        // Code 300 with no message gives the network text.
        assertEquals("Network error, please check your connection", helper.getHyphenateExceptionMessage(context, 300, null));
        assertEquals("You are already in this group", helper.getHyphenateExceptionMessage(context, 601, "User is already in the group"));
        assertEquals("Already signed in", helper.getHyphenateExceptionMessage(context, 200, "User is already logged in"));
        // An unknown code falls back to the server's own message, and to null when there is none.
        assertEquals("Something else", helper.getHyphenateExceptionMessage(context, 999, "Something else"));
        assertNull(helper.getHyphenateExceptionMessage(context, 999, null));
    }

    /**
     * Reduces the batches to their sizes so a whole split can be compared in one assertion.
     */
    private static List<Integer> sizes(List<List<String>> batches) {
        List<Integer> sizes = new ArrayList<>();
        for (List<String> batch : batches) {
            sizes.add(batch.size());
        }
        return sizes;
    }
}
