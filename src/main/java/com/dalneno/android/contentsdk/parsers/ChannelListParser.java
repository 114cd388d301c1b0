/*
 * Reads a channel list answer into NewsChannel objects: parserContent walks result.channelList
 * once, copying each entry's fields and the answer's request id onto a new channel, and
 * getChannels hands back the list it filled.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a channel list: result.channelList of {id, uniqueId, name, icon, showName, selected,
 * forceLock, adPlaces, businessType, tabType}, in the server's order.
 */
public class ChannelListParser extends ACheckableJsonParser {

    /**
     * Filled in place by parserContent and returned as is by getChannels; entries are only
     * appended, so each parser serves one answer, as NewsContentHttpService uses it.
     */
    private List<NewsChannel> channels = new ArrayList<NewsChannel>();

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        // One request id for the whole answer, stamped on every channel; a missing reqId gives 0.
        long requestId = root.optLong("reqId");
        // getJSONObject and getJSONArray throw when result or channelList is missing, so such an
        // answer fails instead of giving an empty list; an empty array gives no channels.
        JSONArray list = root.getJSONObject("result").getJSONArray("channelList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.getJSONObject(i);
            NewsChannel channel = new NewsChannel();
            // The opt getters do not throw on a missing key, so a partial entry still yields a
            // channel with default values.
            channel.setChannelId(json.optLong("id"));
            channel.setUniqueId(json.optLong("uniqueId"));
            channel.setName(json.optString("name"));
            channel.setIconUrl(json.optString("icon"));
            channel.setDesc(json.optString("showName"));
            channel.setSelected(json.optInt("selected"));
            channel.setForceLock(json.optInt("forceLock"));
            channel.setAdPlaces(json.optLong("adPlaces"));
            channel.setBusinessType(json.optInt("businessType"));
            channel.setTabType(json.optInt("tabType"));
            channel.setRequestId(requestId);
            channels.add(channel);
        }
    }

    public List<NewsChannel> getChannels() {
        return channels;
    }
}
