/*
 * Turns rows from the content module's ChannelDAO into NewsChannel objects and writes channel
 * lists back through it. Rows come back as maps from column name to string, and every load method
 * parses those strings into the channel's numeric fields. Subscription lists use tab type 4, with
 * selected set to 1 or 0, and the third tab uses tab type 3. Each save method rewrites the order
 * id to the list index, so the stored order follows the order of the list passed in.
 */
package com.dalneno.android.contentsdk.manager;

import android.database.SQLException;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.storage.ChannelDAO;
import com.dalneno.base.android.mob.AMApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManager {

	private ChannelDAO channelDao;
	public ChannelManager(AMApplication application) throws SQLException {
		// The DAO comes from the sub-module registered under "content_module", so that module must
		// exist and be a ContentModule; otherwise the cast fails with a ClassCastException.
		channelDao = ((ContentModule) application.getSubModule("content_module")).getChannelDAO();
	}

	/**
	 * 根据标签类型加载频道
	 */
	public List<NewsChannel> loadChannelsByTabType(int tabType) {
		List<NewsChannel> newsChannels = new ArrayList<NewsChannel>();
		// The selection string uses a placeholder, and the tab type is passed as a string argument
		// rather than joined into the query text.
		List<Map<String, String>> result = channelDao.query("tab_type= ?", new String[]{String.valueOf(tabType)});
		// A null or empty query result gives an empty list, so callers never receive null.
		if (result != null && !result.isEmpty()) {
			for (int i = 0, size = result.size(); i < size; i++) {
				NewsChannel channel = new NewsChannel();
				// Integer.parseInt throws NumberFormatException when a column is missing (null) or
				// not numeric, so one bad row stops the whole load and returns nothing.
				channel.setChannelId(Integer.parseInt(result.get(i).get("id")));
				channel.setName(result.get(i).get("name"));
				channel.setOrderId(Integer.parseInt(result.get(i).get("orderId")));
				channel.setSelected(Integer.parseInt(result.get(i).get("selected")));
				channel.setIsNewTag(Integer.parseInt(result.get(i).get("isnew")));
				channel.setAdPlaces(Integer.parseInt(result.get(i).get("adplaces")));
				channel.setCountry(Integer.parseInt(result.get(i).get("country")));
				channel.setUniqueId(Integer.parseInt(result.get(i).get("uniqueid")));
				channel.setAlert(Integer.parseInt(result.get(i).get("alert")));
				channel.setTabType(Integer.parseInt(result.get(i).get("tab_type")));
				channel.setForceLock(Integer.parseInt(result.get(i).get("force_lock")));
				channel.setIconUrl(result.get(i).get("icon"));
				newsChannels.add(channel);
			}
		}
		return newsChannels;
	}

	/**
	 * 获取已选择（订阅）的频道
	 * 
	 */
	public List<NewsChannel> loadSelectedChannels() {
		List<NewsChannel> newsChannels = new ArrayList<NewsChannel>();
		// Loads only tab type 4 rows whose selected column is "1".
		List<Map<String, String>> result = channelDao.query("tab_type= ? and selected= ?", new String[]{String.valueOf(4), "1"});
		if (result != null && !result.isEmpty()) {
			for (int i = 0, size = result.size(); i < size; i++) {
				// The unique id is parsed as an int and then widened to long, so a stored value
				// above Integer.MAX_VALUE fails to parse.
				long id = Integer.parseInt(result.get(i).get("uniqueid"));
				NewsChannel channel = new NewsChannel();
				// 该频道始终排在首位
				if (id == 1010000L) {
					channel.setChannelId(Integer.parseInt(result.get(i).get("id")));
					channel.setName(result.get(i).get("name"));
					channel.setOrderId(Integer.parseInt(result.get(i).get("orderId")));
					channel.setSelected(Integer.parseInt(result.get(i).get("selected")));
					channel.setIsNewTag(Integer.parseInt(result.get(i).get("isnew")));
					channel.setAdPlaces(Integer.parseInt(result.get(i).get("adplaces")));
					channel.setCountry(Integer.parseInt(result.get(i).get("country")));
					channel.setAlert(Integer.parseInt(result.get(i).get("alert")));
					channel.setTabType(Integer.parseInt(result.get(i).get("tab_type")));
					channel.setForceLock(Integer.parseInt(result.get(i).get("force_lock")));
					channel.setUniqueId(id);
					channel.setIconUrl(result.get(i).get("icon"));
					newsChannels.add(0, channel);
				} else {
					channel.setChannelId(Integer.parseInt(result.get(i).get("id")));
					channel.setName(result.get(i).get("name"));
					channel.setOrderId(Integer.parseInt(result.get(i).get("orderId")));
					channel.setSelected(Integer.parseInt(result.get(i).get("selected")));
					channel.setIsNewTag(Integer.parseInt(result.get(i).get("isnew")));
					channel.setAdPlaces(Integer.parseInt(result.get(i).get("adplaces")));
					channel.setCountry(Integer.parseInt(result.get(i).get("country")));
					channel.setAlert(Integer.parseInt(result.get(i).get("alert")));
					channel.setTabType(Integer.parseInt(result.get(i).get("tab_type")));
					channel.setForceLock(Integer.parseInt(result.get(i).get("force_lock")));
					channel.setUniqueId(id);
					channel.setIconUrl(result.get(i).get("icon"));
					newsChannels.add(channel);
				}
			}
		}
		return newsChannels;
	}
	
	public List<NewsChannel> loadUnselectedChannels(){
		List<NewsChannel> newsChannels = new ArrayList<NewsChannel>();
		// Same as the selected query except selected must be "0"; here the 1010000 channel gets no
		// special position.
		List<Map<String, String>> result = channelDao.query("tab_type= ? and selected= ?", new String[]{String.valueOf(4), "0"});
		if (result != null && !result.isEmpty()) {
			for (int i = 0, size = result.size(); i < size; i++) {
				NewsChannel channel = new NewsChannel();
				channel.setChannelId(Integer.parseInt(result.get(i).get("id")));
				channel.setName(result.get(i).get("name"));
				channel.setOrderId(Integer.parseInt(result.get(i).get("orderId")));
				channel.setSelected(Integer.parseInt(result.get(i).get("selected")));
				channel.setIsNewTag(Integer.parseInt(result.get(i).get("isnew")));
				channel.setAdPlaces(Integer.parseInt(result.get(i).get("adplaces")));
				channel.setCountry(Integer.parseInt(result.get(i).get("country")));
				channel.setUniqueId(Integer.parseInt(result.get(i).get("uniqueid")));
				channel.setAlert(Integer.parseInt(result.get(i).get("alert")));
				channel.setTabType(Integer.parseInt(result.get(i).get("tab_type")));
				channel.setForceLock(Integer.parseInt(result.get(i).get("force_lock")));
				channel.setIconUrl(result.get(i).get("icon"));
				newsChannels.add(channel);
			}
		}
		return newsChannels;
	}
	
	/**
	 * 清除频道
	 */
	public void clearChannels(){
		// Removes every channel row for all tab types, unlike the overload below, which removes
		// one tab type.
		channelDao.deleteAll();
	}

	/**
	 * Removes the stored channels of one tab type only, before that tab's lists are saved anew.
	 */
	public void clearChannels(int tabType) {
		channelDao.delete("tab_type= ?", new String[]{String.valueOf(tabType)});
	}
	
	/**
	 * 统计该标签类型的频道数量
	 * 
	 */
	public int countChannelsByTabType(int tabType) {
		// Counts rows with the given tab type through the DAO, without loading or parsing any of
		// them.
		return channelDao.count("tab_type =?", new String[]{String.valueOf(tabType)});
	}

	public void saveSelectedChannels(List<NewsChannel> channels) {
		for (int i = 0; i < channels.size(); i++) {
			NewsChannel channel = channels.get(i);
			// Changes the caller's objects in place, so after the call the third channel in the
			// list has orderId 2, tab type 4 and selected 1.
			channel.setOrderId(i);
			channel.setTabType(4);
			channel.setSelected(1);
			// This loop deletes nothing first; whether saving an existing channel adds a row or
			// replaces one depends on ChannelDAO.save.
			channelDao.save(channel);
		}
	}
	
	public void saveUnselectedChannels(List<NewsChannel> channels){
		for (int i = 0; i < channels.size(); i++) {
			NewsChannel channel = channels.get(i);
			// Same as saveSelectedChannels except selected is set to 0, so these rows come back
			// from loadUnselectedChannels.
			channel.setOrderId(i);
			channel.setTabType(4);
			channel.setSelected(0);
			channelDao.save(channel);
		}
	}

	/**
	 * 保存第三模块的频道
	 */
	public void saveThirdTabChannels(List<NewsChannel> channels) {
		for (int i = 0; i < channels.size(); i++) {
			NewsChannel channel = channels.get(i);
			channel.setOrderId(i);
			// Tab type 3 with selected 1 means these rows are read back through
			// loadChannelsByTabType(3), not through the tab type 4 loaders.
			channel.setTabType(3);
			channel.setSelected(1);
			channelDao.save(channel);
		}
	}

	/**
	 * 更新频道的数据
	 * 
	 */
	public void updateChannel(NewsChannel channel) {
		// Rows are matched by uniqueid, not by channel id, so every row with this uniqueid is
		// subject to the update whatever its tab type.
		channelDao.update(channel, "uniqueid=?", new String[]{String.valueOf(channel.getUniqueId())});
	}
}
