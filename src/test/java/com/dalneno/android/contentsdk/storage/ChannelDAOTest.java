/*
 * Saves three channels to ChannelDAO out of order and expects the selected ones back in order id
 * order. It then marks one channel unselected with update and expects it to leave the selected
 * list and join the unselected one, while the row count for the tab type stays 3. Rows come back
 * as maps of strings, and names() parses the adplaces and id columns as integers so that a
 * non-numeric value in either fails the test.
 */
package com.dalneno.android.contentsdk.storage;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalneno.android.contentsdk.bean.NewsChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The channel table keeps the user's home channels in the user's order, and a channel the user
 * removes goes to the other list; ChannelManager reads the rows back with Integer.parseInt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelDAOTest {

    /**
     * One DAO on the Robolectric application, whose database is fresh for each test.
     */
    private final ChannelDAO dao = new ChannelDAO(RuntimeEnvironment.getApplication());

    /**
     * Builds a channel whose channel id is the unique id less 1000000, so 1000003 gives 3, and
     * whose name is "c" followed by the unique id.
     */
    private static NewsChannel channel(long uniqueId, int orderId) {
        NewsChannel channel = new NewsChannel();
        channel.setUniqueId(uniqueId);
        channel.setChannelId(uniqueId - 1000000);
        channel.setName("c" + uniqueId);
        channel.setOrderId(orderId);
        channel.setSelected(1);
        channel.setTabType(4);
        channel.setAdPlaces(100920);
        return channel;
    }

    private List<String> names(String selected) {
        List<String> names = new ArrayList<String>();
        for (Map<String, String> row : dao.query("tab_type= ? and selected= ?", new String[]{"4", selected})) {
            // The parsed values are thrown away; Integer.parseInt throws NumberFormatException on
            // a non-integer, null or empty value, which fails the test.
            Integer.parseInt(row.get("adplaces"));
            Integer.parseInt(row.get("id"));
            names.add(row.get("name"));
        }
        return names;
    }

    @Test
    public void userOrderIsKeptAndARemovedChannelMovesToTheOtherList() {
        // Saved in order ids 2, 0, 1, so the sorted result cannot come from insertion order.
        dao.save(channel(1000003, 2));
        dao.save(channel(1000001, 0));
        NewsChannel moved = channel(1000002, 1);
        dao.save(moved);
        assertEquals("[c1000001, c1000002, c1000003]", names("1").toString());

        moved.setSelected(0);
        moved.setOrderId(0);
        // The where clause picks the row by unique id, so the row is changed in place.
        dao.update(moved, "uniqueid=?", new String[]{"1000002"});
        assertEquals("[c1000001, c1000003]", names("1").toString());
        assertEquals("[c1000002]", names("0").toString());
        // Still three rows for tab type 4: the update moved a channel between lists without adding
        // a row.
        assertEquals(3, dao.count("tab_type =?", new String[]{"4"}));
    }
}
