/*
 * Parses a response into SDKModelNewsSummary objects, plus country info from an optional
 * "result.user". Each article entry is parsed in its own try block. Any exception, such as a
 * missing "action" or "id", a wrong type or a failing extraParams conversion, prints the stack
 * trace and skips only that entry. countryInfo stays null when no "user" object is present.
 * summaries is rebuilt on each parse that finds "result". Actions are reduced to the last URI path
 * segment by normalizeAction.
 */
package com.dalneno.android.contentsdk.parsers;

import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.contentsdk.bean.SDKCountryInfo;
import com.dalneno.android.contentsdk.bean.SDKModelNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkModelNewsParser extends ACheckableJsonParser {

    private List<SDKModelNewsSummary> summaries;
    /**
     * Set only when the response carries a "user" object, so it may remain null after a successful
     * parse.
     */
    private SDKCountryInfo countryInfo;

    @Override
    protected void parserContent(JSONObject root) {
        JSONObject result = root.optJSONObject("result");
        if (result == null)
            return;

        long requestId = root.optLong("reqId");

        JSONObject user = result.optJSONObject("user");
        if (user != null) {
            countryInfo = new SDKCountryInfo();
            countryInfo.setCountryCode(user.optString("regionCode"));
            countryInfo.setLanguage(user.optString("regionLan"));
            countryInfo.setCountryStatus(user.optInt("regionStatus"));
        }

        JSONArray articleList = result.optJSONArray("articleList");
        summaries = new ArrayList<SDKModelNewsSummary>();
        int length = articleList.length();

        for (int i = 0; i < length; i++) {
            // Created fresh per entry and added only when the whole try block finishes.
            SDKModelNewsSummary summary = null;
            try {
                summary = new SDKModelNewsSummary();
                summary.setRequestId(requestId);

                JSONObject itemJson = articleList.getJSONObject(i);
                // getString throws when "action" is missing, which drops the entry. The raw value
                // is then replaced by its normalized form.
                summary.setAction(itemJson.getString("action"));
                normalizeAction(summary);

                JSONObject data = itemJson.optJSONObject("data");
                // The id is required. A missing "id", or a missing "data" object, raises an
                // exception that is caught below and skips the entry.
                summary.setNewsId(data.getLong("id"));

                if (data.has("publishTime"))
                    summary.setPublishTime(data.getLong("publishTime"));

                if (data.has("pageUrl"))
                    summary.setPageUrl(data.getString("pageUrl"));

                if (data.has("title"))
                    summary.setTitle(data.getString("title"));

                if (data.has("infoType"))
                    summary.setType(data.getString("infoType"));

                // Each image element may carry a "banner" and a "thumbnail". If one is missing,
                // that field of the SDKImageInfo stays unset, and missing width or height values
                // read as 0.
                if (data.has("sdkImage")) {
                    JSONArray imageArray = data.optJSONArray("sdkImage");
                    List<SDKModelNewsSummary.SDKImageInfo> sdkImageList = summary.getSdkImageList();
                    int imageCount = imageArray.length();
                    for (int j = 0; j < imageCount; j++) {
                        SDKModelNewsSummary.SDKImageInfo sdkImage = summary.createSDKImageInfo();

                        JSONObject sdkImageObj = imageArray.getJSONObject(j);
                        JSONObject banner = sdkImageObj.optJSONObject("banner");
                        if (banner != null) {
                            ImageInfo bannerImage = summary.createImageInfo();
                            bannerImage.setImgWidth(banner.optInt("width"));
                            bannerImage.setImgHeight(banner.optInt("heigth"));
                            bannerImage.setUrl(banner.optString("url"));
                            sdkImage.mBannerImage = bannerImage;
                        }
                        JSONObject thumbnail = sdkImageObj.optJSONObject("thumbnail");
                        if (thumbnail != null) {
                            ImageInfo thumbailImage = summary.createImageInfo();
                            thumbailImage.setImgWidth(thumbnail.optInt("width"));
                            thumbailImage.setImgHeight(thumbnail.optInt("heigth"));
                            thumbailImage.setUrl(thumbnail.optString("url"));
                            sdkImage.mThumbImage = thumbailImage;
                        }


                        sdkImageList.add(sdkImage);
                    }
                    summary.setSdkImageList(sdkImageList);
                }

                // Every kept summary gets an extra object. It is left empty when "extraParams" is
                // absent, and otherwise holds the map that jsonToHashMap builds from the string
                // value.
                BaseNewsItemExtra extra = new BaseNewsItemExtra();
                if (data.has("extraParams")) {
                    extra.setExtraParams(jsonToHashMap(data.getString("extraParams")));
                }
                summary.setItemExtra(extra);

            } catch (Exception e) {
                e.printStackTrace();
                // Skips the add below, so a failed entry leaves no partial summary in the list.
                continue;
            }

            this.summaries.add(summary);
        }
    }

    private void normalizeAction(SDKBaseNewsSummary summary) {
        Uri uri = Uri.parse(summary.getAction());
        List<String> pathSegments = uri.getPathSegments();

        if (pathSegments == null || pathSegments.size() <= 0) {
            return;
        }
        String action = pathSegments.get(pathSegments.size() - 1).trim().toLowerCase();
        if (TextUtils.isEmpty(action)) {
            action = "detail";
        }

        summary.setAction(action);
    }

    public List<SDKModelNewsSummary> getSummaries() {
        return summaries;
    }

    public SDKCountryInfo getCountryInfo() {
        return countryInfo;
    }
}
