/*
 * Builds ProtocolWrap request descriptors for the news app's server calls without sending
 * anything: each method fills a map of URL parameters or a raw POST body, sets a path and usually
 * a host, and returns the wrapper. The push methods (pushStatistics, pullMessage, submitPushAlias)
 * add the package name, the fuid from DeviceIdUtil and an APP_KEY read from manifest metadata.
 * They then hash a fixed-order concatenation of some of those fields into a "sign" parameter.
 * pullMessage also writes the current time into shared preferences, so building that request
 * changes stored state. Methods that set no host leave the host to ProtocolWrap's default or to
 * whoever sends the request.
 */
package com.dalneno.android.news.service.impl;

import com.deviceid.core.DeviceIdUtil;
import com.dalneno.android.busybox.config.MobConfig;
import com.dalneno.android.busybox.service.impl.BusyBoxProtocolFactory;
import com.dalneno.android.busybox.util.ManifestMetaData;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.HashUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

import java.util.HashMap;
import java.util.Map;

public class NewsProtocolFactory extends BusyBoxProtocolFactory {

    private static final String TAG = "NewsProtocolFactory";

    private static final int CLOUD_CONFIG_TIMEOUT = 5000;
    private static final int CHANNEL_CONFIG_TIMEOUT = 10000;

    /**
     * Holds the application used for the package name, the fuid, shared preferences and device and
     * mob configuration in the push requests.
     */
    private NewsApplication mApplication;

    public NewsProtocolFactory(AMApplication application) {
        // The cast means the factory must be built with a NewsApplication instance; any other
        // AMApplication subclass throws ClassCastException here.
        mApplication = (NewsApplication) application;
    }

    /**
     * 反馈
     */
    @Override
    public ProtocolWrap feedback(String cont, String email) throws ActionException {
        // Feedback text and email travel as URL parameters, not as a POST body, so both are passed
        // to ProtocolWrap exactly as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cont", cont);
        params.put("email", email);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/fb/submit");
        pw.setHost("http://feedback.appservice.example/");
        pw.setUrlParams(params);
        return pw;
    }

    /**
     * 获取版本升级信息
     */
    public ProtocolWrap checkClientUpdateDownload(String packageName) throws ActionException {
        // 构建请求参数
        DeviceConfig deviceConfig = AMApplication.getInstance().getDeviceConfig();
        // The version code comes from the AMApplication singleton's device config rather than from
        // mApplication, and the server compares it against the given package name.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("versioncode", String.valueOf(deviceConfig.getVersionCode()));
        params.put("packagename", packageName);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://sjupdate.appservice.example/");
        pw.setUrlParams(params);
        pw.setUrlPath("api/sjupdate/check");
        return pw;
    }

    public ProtocolWrap submitLogger(byte[] logDate) throws ActionException {
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/log/integrate/v1");
        pw.setHost("http://newslog.appservice.example/");
        // The log bytes are sent as the raw POST body, with no URL parameters, so the caller owns
        // their encoding.
        pw.setPostData(logDate);
        // 60 * 1000 gives a 60000 ms connect timeout; no other method here sets one, so the others
        // keep ProtocolWrap's default.
        pw.setConnectTimeout(60 * 1000);
        return pw;
    }

    /**
     * 推送消息的推送统计
     *
     * @param statType 统计类型
     * @param msgId    推送消息的ID
     * @param from     推送消息的场景
     */
    public ProtocolWrap pushStatistics(int statType, long msgId, int from) throws ActionException {
        String identifier = mApplication.getPackageName();
        String fuid = DeviceIdUtil.getFuid(mApplication);
        String statTypeStr = String.valueOf(statType);
        String appKey = ManifestMetaData.getString(mApplication, "APP_KEY");
        String msgIdStr = String.valueOf(msgId);
        Map<String, String> maps = new HashMap<String, String>();
        // The numeric act value selects the push operation: 104 here, 107 in pullMessage and 101
        // in submitPushAlias, each with iv fixed at 1.
        maps.put("act", String.valueOf(104));
        maps.put("iv", String.valueOf(1));
        maps.put("identifier", identifier);
        maps.put("fuid", fuid);
        maps.put("sdkversion", String.valueOf(0));
        maps.put("stattype", statTypeStr);
        maps.put("msgId", msgIdStr);
        maps.put("from", String.valueOf(from));

        // 添加点计信息
        DeviceConfig device = mApplication.getDeviceConfig();
        MobConfig mobConfig = mApplication.getMobConfig();
        // From here on, device fields are added as plain parameters only; none of them enters the
        // signature below. The imsi key carries the Android ID from DeviceConfig.
        maps.put("mt", String.valueOf(4));
        maps.put("sv", device.getVersion());
        maps.put("lan", mobConfig.getLanguage());
        maps.put("imei", device.getImei());
        maps.put("imsi", device.getAndroidId());
        maps.put("nt", String.valueOf(NetworkChecker.getNetworkType(mApplication)));
        maps.put("dm", device.getModel());
        maps.put("osv", device.getFirmware());
        maps.put("cpu", device.getAbi());

        // Only appKey, statType, fuid, package name and msgId are signed, in that order, and
        // "from" is left out. With statType 2 and msgId 15 the hashed string is appKey + "2" +
        // fuid + package + "15".
        String sign = String.format("%s%s%s%s%s", appKey, statTypeStr, fuid, identifier, msgIdStr);
        maps.put("sign", HashUtil.hash(sign));
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://push.appservice.example/");
        pw.setUrlParams(maps);
        pw.setUrlPath("stat/");
        return pw;
    }

    /**
     * 同步信息
     */
    public ProtocolWrap pullMessage() throws ActionException {
        String identifier = mApplication.getPackageName();
        String fuid = DeviceIdUtil.getFuid(mApplication);

        // 上次sync的时间: the time of the newest push received (the pull time itself is set to now by
        // PullMsgBroadcast just before, which would leave an empty window)
        String last = String.valueOf(mApplication.getSharedPrefManager().getLastPushMessageTime());
        String appKey = ManifestMetaData.getString(mApplication, "APP_KEY");
        // One timestamp serves both as the "now" parameter and as the stored pull time, so the two
        // always match exactly.
        long nowTime = System.currentTimeMillis();

        // 本次sync的时间
        String now = String.valueOf(nowTime);
        // The pull time is saved while the request is built, not after a response, so a request
        // that later fails still advances the stored time.
        mApplication.getSharedPrefManager().setPullMessageTime(nowTime);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("act", String.valueOf(107));
        maps.put("iv", String.valueOf(1));
        maps.put("identifier", identifier);
        maps.put("fuid", fuid);
        maps.put("last", last);
        maps.put("now", now);
        // The signature order differs from the other push calls: appKey, last, now, fuid, package.
        // With last 1000 and now 2000 it hashes appKey + "1000" + "2000" + fuid + package.
        String sign = String.format("%s%s%s%s%s", appKey, last, now, fuid, identifier);
        maps.put("sign", HashUtil.hash(sign));
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://push.appservice.example/");
        pw.setUrlParams(maps);
        pw.setUrlPath("pull");
        return pw;
    }

    /**
     * 粘滞式拉活
     */
    public ProtocolWrap stickPullMessage() throws ActionException {
        // With no host and no parameters, this and the other host-less methods depend on the
        // wrapper's default host.
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/push/getNotifiList/v1");
        return pw;
    }

    /**
     * 推送来源动作控制
     */
    public ProtocolWrap pushSourceAction() throws ActionException {
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/push/getPushSourceAction/v1");
        return pw;
    }

    /**
     * 提交PushId
     */
    public ProtocolWrap submitPushAlias(String rom) throws ActionException {
        String identifier = mApplication.getPackageName();
        String fuid = DeviceIdUtil.getFuid(mApplication);
        String appKey = ManifestMetaData.getString(mApplication, "APP_KEY");

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("act", String.valueOf(101));
        maps.put("iv", String.valueOf(1));
        maps.put("identifier", identifier);
        maps.put("fuid", fuid);
        maps.put("sdkversion", "1.0");

        // 当前网络状态以及用户设置的推送开关状态
        String sendType;
        // 101 is chosen only on Wi-Fi with the user's push switch on. On Wi-Fi with the switch off
        // the mobile check runs next, and it yields 103 unless isMobile also reports true. The
        // mobile case gives 102 regardless of the switch. No network gives 103.
        if (NetworkChecker.isWifi() && mApplication.getSharedPrefManager().getPushSwitch()) {
            sendType = String.valueOf(101);
        } else if (NetworkChecker.isMobile()) {
            sendType = String.valueOf(102);
        } else {
            sendType = String.valueOf(103);
        }
        maps.put("sendtype", sendType);
        maps.put("rs", "0");
        // The signature covers the push token passed as rom and the chosen sendType. The token
        // itself is added as "token" after signing, and "rs" is fixed at "0".
        String sign = String.format("%s%s%s%s%s", appKey, rom, fuid, identifier, sendType);
        maps.put("sign", HashUtil.hash(sign));
        maps.put("token", rom);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://push.appservice.example/");
        pw.setUrlParams(maps);
        pw.setUrlPath("collect/");
        return pw;
    }

    /**
     * 获取收益明细列表
     */
    public ProtocolWrap fetchIncomingList(PageInfo pageInfo) {
        Map<String, String> params = new HashMap<String, String>();
        // Paging state comes entirely from PageInfo: the next page index, the last item id and the
        // request action. The same pattern recurs in the other list methods.
        params.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        params.put("lastId", String.valueOf(pageInfo.getLastId()));
        params.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://uap.appservice.example/");
        pw.setUrlPath("api/tasks/getmyincomedetails");
        pw.setUrlParams(params);
        return pw;
    }

    public ProtocolWrap fetchMissionList() {
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://uap.appservice.example/");
        pw.setUrlPath("api/tasks/getmytasks");
        return pw;
    }

    public ProtocolWrap postMissionItem(MissionItem missionItem, NewsSubmitBaseInfoItem baseInfoItem) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskid", String.valueOf(missionItem.getId()));
        // Without a base info item only taskid is sent, so the server gets no news id, source or
        // order for the finished task.
        if (baseInfoItem != null) {
            params.put("newsid", String.valueOf(baseInfoItem.getNewsId()));
            params.put("newsfrom", String.valueOf(baseInfoItem.getNewsfrom()));
            params.put("newsorder", String.valueOf(baseInfoItem.getNewsorder()));
        }

        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://uap.appservice.example/");
        pw.setUrlPath("api/tasks/finishtask");
        pw.setUrlParams(params);
        return pw;
    }

    public ProtocolWrap submitInvitationCode(String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://uap.appservice.example/");
        pw.setUrlPath("api/personalcenter/bindmaster/v1");
        pw.setUrlParams(params);
        return pw;
    }

    public ProtocolWrap fetchMyIncoming() {
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://uap.appservice.example/");
        pw.setUrlPath("api/tasks/getmyincome");
        return pw;
    }

    public ProtocolWrap fetchSystemInformsUnReadCount(String maxId) {
        Map<String, String> params = new HashMap<String, String>();
        // The caller's maxId string is sent under the name lastId, unchanged and possibly null.
        params.put("lastId", maxId);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://uap.appservice.example/");
        pw.setUrlPath("api/personalcenter/messagecount/v1");
        pw.setUrlParams(params);
        return pw;
    }

    public ProtocolWrap fetchSystemInformsList(PageInfo pageInfo) {
        Map<String, String> params = new HashMap<String, String>();
        // Unlike the income and coin circle lists, this list sends no pageNo and pages by lastId
        // and action only.
        params.put("lastId", String.valueOf(pageInfo.getLastId()));
        params.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap pw = new ProtocolWrap();
        pw.setHost("http://uap.appservice.example/");
        pw.setUrlPath("api/personalcenter/messagelist/v1");
        pw.setUrlParams(params);
        return pw;
    }

    public ProtocolWrap submitNewsFlashBullishOrBearish(int opt, long articleId) {
        Map<String, String> params = new HashMap<String, String>();
        // opt is forwarded as an integer string with no range check, so its meaning is defined
        // entirely by the caller and the server.
        params.put("opt", String.valueOf(opt));
        params.put("articleId", String.valueOf(articleId));

        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/article/digNewsFlash/v1");
        pw.setUrlParams(params);
        return pw;
    }

    public ProtocolWrap getNewsFlashItemInfo(long articleId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", String.valueOf(articleId));

        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/article/getNewsFlashDetail/v1");
        pw.setUrlParams(params);
        return pw;
    }

    /**
     * 通过键值获取数据
     */
    public ProtocolWrap getValueByKey(String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/cfg/getValueByKey/v1");
        pw.setUrlParams(params);
        return pw;
    }

    /**
     * 获取推荐群聊
     */
    public ProtocolWrap fetchRecommendGroup() {
        // An empty parameter map is attached, so the request carries no query values beyond
        // whatever the sender adds.
        Map<String, String> params = new HashMap<String, String>();
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/im/chatgroups/v1");
        pw.setHost("http://uap.appservice.example/");
        pw.setUrlParams(params);
        return pw;
    }

    /**
     * 获取替换的域名
     */
    public ProtocolWrap fetchReplaceHost() {
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("common/getreplacehost");
        // The host differs from every other endpoint in this class, and the response is expected
        // to supply replacement domains for requests.
        pw.setHost("http://conf.appservice-global.example/");
        return pw;
    }

    public ProtocolWrap fetchNewsFlashErCodeUrl() {
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/taskcenter/getrturl");
        pw.setHost("http://uap.appservice.example/");
        return pw;
    }

    public ProtocolWrap fetchNewsFlashChannelListById(long channelId, long lastId, PageInfo pageInfo, int stype)
            throws ActionException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", String.valueOf(channelId));
        // The lastId sent is the one held in pageInfo, and stype is forwarded as tabType.
        params.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        params.put("lastId", String.valueOf(pageInfo.getLastId()));
        params.put("tabType", String.valueOf(stype));
        params.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/article/getCommonChannelArticleList/v2");
        pw.setUrlParams(params);
        return pw;
    }

    /**
     * 获取币圈列表
     */
    public ProtocolWrap fetchCoinCircle(PageInfo pageInfo) throws ActionException {
        Map<String, String> params = new HashMap<String, String>();
        // Paging works as in fetchIncomingList, but no host is set, so the request goes to the
        // wrapper's default host.
        params.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        params.put("lastId", String.valueOf(pageInfo.getLastId()));
        params.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/coinCircle/getNewsList/v1");
        pw.setUrlParams(params);
        return pw;
    }

    /**
     * 币圈点赞，踩，评论等请求接口
     */
    public ProtocolWrap submitCoinCirclePraise(long newsId, int type, String account) {
        Map<String, String> params = new HashMap<String, String>();
        // A single endpoint serves several operations, and the type value picks which one is
        // applied to newsId.
        params.put("operateType", String.valueOf(type));
        params.put("newsId", String.valueOf(newsId));
        // The account is sent under the weibo_account key, and a null account is put into the map
        // as is.
        params.put("weibo_account", account);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/coinCircle/operateNews/v1");
        pw.setUrlParams(params);
        return pw;
    }
}
