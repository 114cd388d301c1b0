/*
 * Two static helpers. One looks for a class name among the running services reported by the
 * activity manager. The other appends a map's non-empty entries to a URL as UTF-8 encoded query
 * parameters.
 */
package com.dalneno.base.android.mob.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetUtils {
    /**
     * 方法描述：判断某一Service是否正在运行 
     */
    public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(100);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
	
	/**
	 * url 拼接处理，特别处理汉字
	 */
	public static String appendQuery(String baseUrl, Map<String, String> params) throws Exception {
		if (params == null || params.isEmpty()) {
			return baseUrl;
		}

		Iterator<String> it = params.keySet().iterator();
		String key = "";
		String val = "";
		StringBuffer buff = new StringBuffer("");
		while (it.hasNext()) {
			key = it.next();
			val = params.get(key);
			// Entries with a null or empty value are skipped entirely, so if every value is empty
			// the base URL is returned unchanged.
			if (TextUtils.isEmpty(val))
				continue;
			// Only the value is URL-encoded; the key is appended exactly as given.
			val = URLEncoder.encode(val, "utf-8");
			buff.append("&").append(key).append("=").append(val);
		}

		String preUrl = buff.toString();
		if (TextUtils.isEmpty(preUrl)) {
			return baseUrl;
		}

		String baseurl = "";
		if (baseUrl.contains("?")) {
			baseurl = baseUrl + buff.toString();

		} else {
			if (preUrl.startsWith("&")) {
				buff.deleteCharAt(0);
			}
			baseurl = baseUrl + "?" + buff.toString();
		}

		return baseurl;
	}
}
