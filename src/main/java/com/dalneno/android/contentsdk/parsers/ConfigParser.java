/*
 * Builds a CloudConfig from a config response. The cfg block under result creates the config and
 * supplies page links, pull settings, filter words, activity entries and a nested block of
 * task-center texts and guide items. The user block then supplies the country, and popups and
 * specialPopups supply activity items through ActionInfoParser. Those later steps write into the
 * config created by the cfg block, and getConfig returns that object.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.ActivityInfo;
import com.dalneno.android.contentsdk.bean.ActivityItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.ContentBean;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.MissionGuideInfo;
import com.dalneno.android.contentsdk.json.ActionBeanParser;
import com.dalneno.android.contentsdk.json.ActionInfoParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser extends ACheckableJsonParser {

	private CloudConfig config;

	@Override
	protected void parserContent(JSONObject json) throws Exception {
		
		// A missing reqId reads as 0 and is stored as the config's request id.
		long reqId = json.optLong("reqId");
		
		JSONObject result = json.optJSONObject("result");
		if (result != null) {
			JSONObject cfg = result.optJSONObject("cfg");
			if (cfg != null) {
				config = new CloudConfig();
				config.setComplainPage(cfg.optString("complainPage"));
				config.setPrivacy(cfg.optString("privacy"));
				config.setUserService(cfg.optString("userService"));
				config.setReportPage(cfg.optString("reportPage"));
				config.setRequestId(reqId);
				config.setMsgPullCycle(cfg.optString("MsgPullCycle"));
				config.setPushSourceTime(cfg.optString("pushSourceTime"));
				
				// Filter words are appended to the config's own shield list, which is then set
				// back on the config.
				List<ContentBean> filterWords = config.getShieldInfoList();
				JSONArray filterArray = cfg.optJSONArray("filterWords");
				for (int i = 0; i < filterArray.length(); i++) {
					ContentBean bean = new ContentBean();
					JSONObject object = filterArray.getJSONObject(i);
					bean.setContentId(object.optLong("id"));
					// The server's isDefault flag is stored as the bean's position and its text as
					// the title.
					bean.setPosition(object.optInt("isDefault"));
					bean.setTitle(object.optString("text"));
					bean.setType(object.optInt("type"));
					filterWords.add(bean);
				}
				config.setShieldInfoList(filterWords);
				
				if (cfg.has("activity")) {
					JSONObject activity = cfg.optJSONObject("activity");
					ActivityInfo activityInfo = new ActivityInfo();
					activityInfo.setActivityId(activity.optString("id"));
					activityInfo.setIcon(activity.optString("icon"));
					activityInfo.setTitle(activity.optString("title"));
					String newsString = "news";
					// The activity's id, icon and title come from the activity object, while the
					// news id and extraParams come from its nested news object.
					JSONObject object = activity.optJSONObject(newsString);
					activityInfo.setId(object.optLong("id"));
					if (object.has("extraParams")) {
						BaseNewsItemExtra extra = new BaseNewsItemExtra();
						// extraParams is read as a string and turned into a map by the inherited
						// jsonToHashMap.
						extra.setExtraParams(jsonToHashMap(object.getString("extraParams")));
						activityInfo.setExtraParams(extra);
					}
					config.setActivityInfo(activityInfo);
					
				}
				
				if (cfg.has("activityList")) {
					List<ActivityItem> list = new ArrayList<ActivityItem>();
					JSONArray array = cfg.optJSONArray("activityList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// Each element is turned back into a string because ActionInfoParser
						// parses from text.
						ActivityItem item = ActionInfoParser.parse(object.toString());
						list.add(item);
					}
					config.setActivityInfoList(list);
				}
				
				if (cfg.has("toutiaoConfig")) {
					
					JSONObject toutiao = cfg.optJSONObject("toutiaoConfig");
					// Missing keys fall back to defaults: 10 * 1000 = 10000 for the delay, empty
					// strings for the texts and false for advanceMode. The inviteCodeMarkedWords
					// key feeds the accept-apprentice tip, and quotationsUrl the task center URL.
					config.setBlockChainDelayMilliseconds(toutiao.optInt("blockChainDelayMillseconds", 10*1000));
					config.setTaskcenterMarkedWords(toutiao.optString("taskcenterMarkedWords", ""));
					config.setAcceptApprenticeTipContent(toutiao.optString("inviteCodeMarkedWords", ""));
					config.setApprenticeTipContent(toutiao.optString("apprenticeMarkedWords", ""));
					config.setTaskCenterUrl(toutiao.optString("quotationsUrl", ""));
					config.setAdvanceMode(toutiao.optBoolean("advanceMode", false));
					
					
					JSONObject task_guideline = toutiao.optJSONObject("tasks_guideline");
					// The mission guide list holds at most one entry and is empty when
					// tasks_guideline is absent; either way it replaces the config's list.
					List<MissionGuideInfo> list = new ArrayList<MissionGuideInfo>();
					if (task_guideline != null) {
						MissionGuideInfo info = new MissionGuideInfo();
						// The guide's id string is stored as its icon, and the action is parsed
						// from target together with the act count set just above, which defaults
						// to 0.
						info.setIcon(task_guideline.optString("id"));
						info.setTitle(task_guideline.optString("desc", ""));
						info.setTaskCount(task_guideline.optInt("act", 0));
						info.setAction(ActionBeanParser.parseAction(task_guideline.optString("target"), info.getTaskCount()));
						list.add(info);
					}
					config.setMissionGuideInfoList(list);
					
					
					JSONObject home_guideline = toutiao.optJSONObject("home_guideline");
					// Unlike the task guide, the home guide object is always set, left blank when
					// home_guideline is absent; its img string goes into the description.
					MissionGuideInfo homeInfo = new MissionGuideInfo();
					if (home_guideline != null) {
						homeInfo.setIcon(home_guideline.optString("id"));
						homeInfo.setTitle(home_guideline.optString("desc", ""));
						homeInfo.setTaskCount(home_guideline.optInt("act", 0));
						homeInfo.setDescription(home_guideline.optString("img", ""));
						homeInfo.setAction(ActionBeanParser.parseAction(home_guideline.optString("target"), homeInfo.getTaskCount()));
					}
					config.setSingleMissionGuideInfo(homeInfo);
					
				}
				
			}
		}
		
		JSONObject user = result.optJSONObject("user");
		if (user != null) {
			CountryInfo info = new CountryInfo();
			info.setCountryCode(user.optString("regionCode"));
			info.setLanguage(user.optString("regionLan"));
			info.setName(user.optString("regionName"));
			// The country id is the String hash of the region code; for example "US" gives 85 * 31
			// + 83 = 2718.
			info.setId(info.getCountryCode().hashCode());
			config.setCountryInfo(info);
			// Any nonzero regionUpdate marks the country for update; a missing key reads as 0, so
			// false.
			config.setCountryNeedUpdate(user.optInt("regionUpdate") != 0 ? true : false);
		}
		
		// optString gives an empty string for a missing popups key; the item is stored only when
		// the parser returns a non-null value, and specialPopups below follows the same rule.
		ActivityItem activityInfoBean = ActionInfoParser.parse(result.optString("popups"));
		if (activityInfoBean != null) {
			config.setMainActivitiesInfo(activityInfoBean);
		}
        ActivityItem newUserActivityInfoBean = ActionInfoParser.parse(result.optString("specialPopups"));
        if (newUserActivityInfoBean != null) {
        	config.setNewUserActivityInfo(newUserActivityInfoBean);
        }
	}

	public CloudConfig getConfig() {
		return config;
	}

}
