/*
 * Implements the news HTTP calls on top of BusyBoxHttpService, and most methods follow one
 * pattern: ask the NewsProtocolFactory for a ProtocolWrap, send it through the inherited
 * requestServiceResource to get raw bytes, then hand the bytes to a parser and return what it
 * extracted. The paged list methods also update the PageInfo held by the caller's APageTaskMark,
 * so the next call with the same mark asks for the following page. Task type 1 skips that update,
 * and some methods also request page 1 for it. A few methods leave the pattern: the poster
 * download uses Glide and local storage, the market script can come from shared preferences or a
 * plain HttpURLConnection, and praiseNews borrows CommentProtocolFactory with its host redirected
 * here.
 */
package com.dalneno.android.news.service.impl;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.android.busybox.service.impl.BusyBoxHttpService;
import com.dalneno.android.comment.service.imp.CommentProtocolFactory;
import com.dalneno.android.contentsdk.parsers.NewsSourceListParser;
import com.dalneno.android.contentsdk.parsers.StickPullMessageParser;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.parser.ConfigParser;
import com.dalneno.android.news.parser.IncomeParser;
import com.dalneno.android.news.parser.MissionListParser;
import com.dalneno.android.news.parser.FinishTaskParser;
import com.dalneno.android.news.parser.NewsFlashParser2;
import com.dalneno.android.news.parser.PushMessageListParser;
import com.dalneno.android.news.parser.GroupListParser;
import com.dalneno.android.news.parser.HostMappingParser;
import com.dalneno.android.news.parser.MissionParser;
import com.dalneno.android.news.parser.SystemInformParser;
import com.dalneno.android.news.bean.CoinCircleItem;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.service.INewsHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.parser.ActionResponseParser;
import com.dalneno.base.android.mob.parser.ClientUpdateParser;
import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.util.StorageUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.android.news.parser.UrlParser;
import com.dalneno.android.news.parser.NewsFlashParser;
import com.dalneno.android.news.parser.CoinCircleParser;
import com.dalneno.android.news.parser.MessageCountParser;
import com.dalneno.android.news.parser.UserIncomingParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NewsHttpService iml
 */

public class NewsHttpService extends BusyBoxHttpService implements INewsHttpService {

    /**
     * Default host returned by getDefaultHostUrl and also forced onto the praise request. The
     * trailing slash lets a path be appended directly, as in BASE_DOMAIN + "api/".
     */
    public static final String BASE_DOMAIN = "http://news.service.example/";
    public static final String LOGGER_DOMAIN = "http://newslog.service.example/";
    public static final String FEEDBACK_DOMAIN = "http://feedback.service.example/";
    public static final String PUSH_STATISTICS_DOMAIN = "http://push.service.example/";
    public static final String UPDATE_DOMAIN = "http://sjupdate.service.example/";
    public static final String MISSION_DOMAIN = "http://uap.service.example/";
    public static final String REPLACE_HOST_DOMAIN = "http://conf.service.example/";


    /**
     * Same object as the application passed to the constructor, cast once so the mob manager and
     * the shared-preference managers can be reached; the cast fails if the application is not a
     * NewsApplication.
     */
    private NewsApplication mNewsApplication;
    /**
     * Kept with its concrete type so the news-specific request builders can be called; the same
     * instance is also handed to the superclass.
     */
    private NewsProtocolFactory protocalFactory;

    public NewsHttpService(AMApplication application, NewsProtocolFactory protocalFactory) {
        super(application, protocalFactory);
        this.protocalFactory = protocalFactory;
        mNewsApplication = (NewsApplication) application;
    }

    @Override
    public boolean feedback(String sessionId, String content) throws ActionException {
        // The result is true on every path that returns normally, so a failed request or rejected
        // response can only show up as an exception from requestServiceResource or the parser.
        ProtocolWrap wrap = protocalFactory.feedback(sessionId, content);
        byte[] data = requestServiceResource(wrap);
        ActionResponseParser parser = new ActionResponseParser();
        parser.parserJson(data);
        return true;
    }

    @Override
    public ClientUpdateBean checkClientUpdateDownload() throws ActionException {
        // Sends the application's own package name, so the update check is made for this app.
        ProtocolWrap wrap = protocalFactory.checkClientUpdateDownload(imContext.getPackageName());
        byte[] data = requestServiceResource(wrap);
        ClientUpdateParser parser = new ClientUpdateParser();
        parser.parserJson(data);
        return parser.getUpdateInfo();
    }

    @Override
    public void submitLogger(List<String> logs) throws ActionException {
        // Builds a body of the form {"items":[...]} where each element is one log string parsed
        // back into a JSON object; one entry that is not valid JSON aborts the whole batch.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject json = null;
        NewsApplication newsApplication = (NewsApplication) imContext;
        // The "trigger" event is recorded before any work, and "succeed" only after the response
        // has been parsed, so a trigger without a succeed or failed event marks an interrupted
        // upload.
        newsApplication.recordGA("data", "server log - output", "trigger");
        // Counts characters of the logs parsed so far, so the failure event shows how far the loop
        // got; with logs of 120 and 80 characters and a bad third entry it reports size:200.
        long sourceSize = 0;
        try {
            for (String log : logs) {
                json = new JSONObject(log);
                jsonArray.put(json);
                sourceSize += log.length();
            }
            jsonObject.put("items", jsonArray);
            byte[] sends = jsonObject.toString().getBytes("UTF-8");

            //请求接口
            ProtocolWrap wrap = protocalFactory.submitLogger(sends);
            // Marks this request as allowed to send a compressed body.
            wrap.setCanCompressPost(true);
            byte[] receive = requestServiceResource(wrap);

            ActionResponseParser parser = new ActionResponseParser();
            parser.parserJson(receive);
            newsApplication.recordGA("data", "server log - output", "succeed");
        } catch (Exception e) {
            e.printStackTrace();
            newsApplication.recordGA("data", "server log - output"
                    , String.format("failed : %s", "net:" + NetworkChecker.getNetworkType(imContext) + " size:" + sourceSize + "error:" + e.toString()));
            // Any failure, including an ActionException from the request itself, is replaced by
            // code 10 and a fixed message; the error details reach only the analytics event above.
            throw new ActionException(10, "http service submitLogger failed");
        }
    }

    @Override
    public void pushStatistics(int pushType, long messageId, int operation) throws ActionException {
        // The response body is discarded, so only exceptions from requestServiceResource report
        // failure.
        ProtocolWrap wrap = protocalFactory.pushStatistics(pushType, messageId, operation);
        requestServiceResource(wrap);
    }

    @Override
    public List<PushMessageBean> pullMessage() throws ActionException {
        ProtocolWrap wrap = protocalFactory.pullMessage();
        byte[] data = requestServiceResource(wrap);
        PushMessageListParser parser = new PushMessageListParser();
        parser.parserJson(data);
        return parser.getMessages();
    }

    @Override
    public List<BaseNewsItem> stickPullMessage() throws ActionException {
        ProtocolWrap wrap = protocalFactory.stickPullMessage();
        byte[] data = requestServiceResource(wrap);
        StickPullMessageParser parser = new StickPullMessageParser();
        parser.parserJson(data);
        return parser.getNewsItems();
    }

    @Override
    public List<BaseNewsItem> stickSourceMessage() throws ActionException {
        // The source recommendation request is built by pushSourceAction and its answer read as a
        // news source list.
        ProtocolWrap wrap = protocalFactory.pushSourceAction();
        byte[] data = requestServiceResource(wrap);
        NewsSourceListParser parser = new NewsSourceListParser();
        parser.parserJson(data);
        return parser.getNewsItems();
    }

    @Override
    public void praiseNews(long newsId) throws ActionException {
        CommentProtocolFactory factory = new CommentProtocolFactory();
        ProtocolWrap wrap = factory.praiseObject(newsId);
        wrap.setHost(BASE_DOMAIN + "api/");
        byte[] data = requestServiceResource(wrap);
        ActionResponseParser parser = new ActionResponseParser();
        parser.parserJson(data);
    }

    @Override
    public void submitPushAlias(String token) throws ActionException {
        ProtocolWrap wrap = protocalFactory.submitPushAlias(token);
        // The response is not parsed; only exceptions from the request report failure.
        requestServiceResource(wrap);
    }

    @Override
    public List<IncomingItem> fetchIncomingList(APageTaskMark taskMark) throws ActionException {
        // The request always uses the mark's current PageInfo, even for task type 1.
        ProtocolWrap wrap = protocalFactory.fetchIncomingList(taskMark.getPageInfo());
        byte[] data = requestServiceResource(wrap);
        IncomeParser parser = new IncomeParser();
        parser.parserJson(data);
        PageInfo receivedPageInfo = parser.getPageInfo();
        List<IncomingItem> incomes = parser.getIncomes();
        int size = incomes.size();
        // Id of the last item on this page, or 0 when the page is empty; for ids 50, 49, 48 it is
        // 48.
        long lastId = 0;
        if (!incomes.isEmpty()) {
            IncomingItem tailItem = incomes.get(size - 1);
            lastId = tailItem.getId();
        }
        // 1: 刷新
        if (taskMark.getTaskType() != 1) {
            // The page index, last-page flag and last id are advanced together, so the next call
            // with this mark starts after the item just returned. On an empty page the stored last
            // id becomes 0.
            taskMark.getPageInfo().setLastPage(receivedPageInfo.isLastPage());
            taskMark.getPageInfo().setPageIndex(taskMark.getPageInfo().getNextPageIndex());
            taskMark.getPageInfo().setLastId(lastId);
        }
        return incomes;
    }

    @Override
    public String downloadShareBasePoster(String url) throws ActionException {
        try {
            // Integer.MIN_VALUE is Glide's original-size value, so the image file is fetched at
            // full size; get() blocks the calling thread until the download ends or fails.
            File downloadFile = Glide.with(imContext)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            File saveFile;
            String filePath = mNewsApplication.getMobManager().getPosterDir();
            File saveDir = new File(filePath);
            // True when the poster directory already exists or mkdirs succeeded.
            boolean haveDir = true;
            if (!saveDir.exists()) {
                haveDir = saveDir.mkdirs();
            }
            File srcFile = downloadFile;
            // Free space is checked against the size of the downloaded file, since that is what
            // gets copied.
            boolean haveSpace = StorageUtil.hasEnoughSpace(StorageUtil.getSize(srcFile.getPath()));
            String path = null;
            //目录可用且空间足够时保存
            if (haveDir && haveSpace) {
                // The name comes from the URL's hash code, so one URL maps to the same file name
                // on every call; a negative hash gives a name such as "-12345.jpg".
                String saveFileName = url.hashCode() + ".jpg";
                saveFile = new File(saveDir, saveFileName);
                StorageUtil.copyToFile(new FileInputStream(srcFile), saveFile);
                path = saveFile.getAbsolutePath();
            }
            // The copy above runs only when both checks pass, so a returned path is never null.
            // When both fail, the space error wins because it is checked first.
            if (!haveSpace) {
                // Lack of space is signalled as an ActionException so the catch below can pick the
                // low-memory message; a directory failure is a plain Exception and gets the
                // generic message.
                throw new ActionException();
            }
            if (!haveDir) {
                throw new Exception();
            }
            return path;
        } catch (Exception e) {
            // 空间不足时抛出的是 ActionException
            if (e instanceof ActionException) {
                throw new ActionException(11,
                        imContext.getResources().getString(R.string.news_detail_save_gallery_low_memory), e);
            }
            // Glide, file and copy errors all end here with code 11 and the generic save-failed
            // text, keeping the original exception as the cause.
            throw new ActionException(11,
                    imContext.getResources().getString(R.string.news_detail_save_gallery_fail), e);
        }
    }

    @Override
    public List<MissionItem> fetchMissionList() throws ActionException {
        // The whole mission list comes from one request; no paging state is involved.
        ProtocolWrap wrap = protocalFactory.fetchMissionList();
        byte[] data = requestServiceResource(wrap);
        MissionListParser parser = new MissionListParser();
        parser.parserJson(data);
        return parser.getMissions();
    }

    @Override
    public MissionItem postMissionItem(MissionItem missionItem, NewsSubmitBaseInfoItem info)
            throws ActionException {
        ProtocolWrap wrap = protocalFactory.postMissionItem(missionItem, info);
        // Only this request in the class enables the wrap's RSA option.
        wrap.setRsaEnable(true);
        byte[] data = requestServiceResource(wrap);
        FinishTaskParser parser = new FinishTaskParser();
        parser.parserJson(data);
        return parser.getFinishedTask();
    }

    @Override
    public MissionItem submitInvitationCode(String invitationCode) throws ActionException {
        ProtocolWrap wrap = protocalFactory.submitInvitationCode(invitationCode);
        byte[] data = requestServiceResource(wrap);
        // The invitation code answer is read as a single mission item.
        MissionParser parser = new MissionParser();
        parser.parserJson(data);
        return parser.getMission();
    }

    @Override
    public UserIncomingItem fetchMyIncoming() throws ActionException {
        ProtocolWrap wrap = protocalFactory.fetchMyIncoming();
        byte[] data = requestServiceResource(wrap);
        UserIncomingParser parser = new UserIncomingParser();
        parser.parserJson(data);
        return parser.getIncoming();
    }

    @Override
    public int fetchSystemInformsUnReadCount(String groupId) throws ActionException {
        // The unread count is requested for the given group id and read from the count parser.
        ProtocolWrap wrap = protocalFactory.fetchSystemInformsUnReadCount(groupId);
        byte[] data = requestServiceResource(wrap);
        MessageCountParser parser = new MessageCountParser();
        parser.parserJson(data);
        return parser.getMessageCount();
    }

    @Override
    public List<SystemInformsItem> fetchSystemInformsList(APageTaskMark taskMark) throws ActionException {

        ProtocolWrap wrap = protocalFactory.fetchSystemInformsList(
                taskMark.getPageInfo());
        // For task type 1 the request is rebuilt with a fresh PageInfo(1), so it asks for the
        // first page without touching the caller's PageInfo.
        wrap = taskMark.getTaskType() == 1 ?
                protocalFactory.fetchSystemInformsList(new PageInfo(1)) : wrap;
        byte[] data = requestServiceResource(wrap);
        SystemInformParser parser = new SystemInformParser();
        parser.parserJson(data);
        PageInfo receivedPageInfo = parser.getPageInfo();
        List<SystemInformsItem> systemInforms = parser.getSystemInforms();
        int size = systemInforms.size();
        long lastId = 0;
        if (!systemInforms.isEmpty()) {
            SystemInformsItem tailItem = systemInforms.get(size - 1);
            lastId = tailItem.getId();
            //初始化或刷新时,加载数据的第一条ID存在本地
            if (taskMark.getTaskType() == 0 ||
                    taskMark.getTaskType() == 1) {
                SystemInformsItem systemInformsItem = systemInforms.get(0);
                mNewsApplication.getSharedPrefManager().setSystemInformsLastId(String.valueOf(systemInformsItem.getId()));
            }
        }
        // Same paging update as fetchIncomingList: skipped for type 1, and an empty page stores
        // last id 0.
        if (taskMark.getTaskType() != 1) {
            taskMark.getPageInfo().setLastPage(receivedPageInfo.isLastPage());
            taskMark.getPageInfo().setPageIndex(taskMark.getPageInfo().getNextPageIndex());
            taskMark.getPageInfo().setLastId(lastId);
        }
        return systemInforms;
    }

    @Override
    public void submitNewsFlashBullishOrBearish(int type, long newsId) throws ActionException {
        // The type value is forwarded unchanged; the parser only checks the response.
        ProtocolWrap wrap = protocalFactory.submitNewsFlashBullishOrBearish(type, newsId);
        byte[] data = requestServiceResource(wrap);
        ActionResponseParser parser = new ActionResponseParser();
        parser.parserJson(data);
    }

    @Override
    public NewsFlashItem getNewsFlashItemInfo(long newsId) throws ActionException {
        ProtocolWrap wrap = protocalFactory.getNewsFlashItemInfo(newsId);
        byte[] data = requestServiceResource(wrap);
        NewsFlashParser2 parser = new NewsFlashParser2();
        parser.parserJson(data);
        // Only the first parsed item is returned, for the given news id.
        return parser.getFirstItem();
    }

    @Override
    public String getValueByKey(String key) throws ActionException {
        ProtocolWrap wrap = protocalFactory.getValueByKey(key);
        byte[] data = requestServiceResource(wrap);
        // The value for the key is returned as the string the config parser extracts.
        ConfigParser parser = new ConfigParser();
        parser.parserJson(data);
        return parser.getConfigValue();
    }

    @Override
    public List<GroupItem> fetchRecommendGroup() throws ActionException {
        ProtocolWrap wrap = protocalFactory.fetchRecommendGroup();
        byte[] data = requestServiceResource(wrap);
        GroupListParser parser = new GroupListParser();
        parser.parserJson(data);
        return parser.getGroups();
    }

    @Override
    public String fetchReplaceHost() throws ActionException {
        ProtocolWrap wrap = protocalFactory.fetchReplaceHost();
        byte[] data = requestServiceResource(wrap);
        HostMappingParser parser = new HostMappingParser();
        parser.parserJson(data);
        // The host mapping is returned as one string, in whatever form HostMappingParser builds
        // it.
        return parser.getHostPair();
    }

    @Override
    public String fetchNewsFlashErCodeUrl() throws ActionException {
        ProtocolWrap wrap = protocalFactory.fetchNewsFlashErCodeUrl();
        byte[] data = requestServiceResource(wrap);
        UrlParser parser = new UrlParser();
        parser.parserJson(data);
        // Returns the URL string extracted by UrlParser.
        return parser.getUrl();
    }

    @Override
    public String fetchMarketJsDownLoad(String jsHost) throws ActionException {
        //跟之前使用的地址一致且本地已有内容时，直接使用本地内容
        if (mNewsApplication.getNewsSharedPrefManager().getMarketJsOriginalUrl().equals(jsHost)) {
            // The stored text is reused only when the stored source URL equals jsHost and the text
            // is not empty; an empty cache falls through to a download.
            String localJsText = mNewsApplication.getNewsSharedPrefManager().getMarketJsContent();
            if (!TextUtils.isEmpty(localJsText)) {
                return localJsText;
            }
        }
        //达不到上面条件使用网络下载
        return getDownloadParserJSToString(jsHost);
    }

    /**
     * 获取对应的channelList
     */
    @Override
    public List<BaseNewsItem> fetchNewsFlashChannelListById(APageTaskMark taskMark, long channelId, long lastId, int direction) throws ActionException {
        ProtocolWrap wrap = protocalFactory.fetchNewsFlashChannelListById(channelId, lastId, taskMark.getPageInfo(), direction);
        // For task type 1 the request is rebuilt with PageInfo(1); channelId, lastId and direction
        // are passed unchanged in both cases.
        wrap = taskMark.getTaskType() == 1 ?
                protocalFactory.fetchNewsFlashChannelListById(channelId, lastId, new PageInfo(1), direction) : wrap;
        byte[] data = requestServiceResource(wrap);
        NewsFlashParser parser = new NewsFlashParser();
        parser.parserJson(data);
        List<BaseNewsItem> newsItems = parser.getItems();
        int size = newsItems.size();
        // Unlike the incoming and inform lists, an empty page here leaves the stored last id as it
        // was. Otherwise it becomes the tail item's news id.
        if (taskMark.getTaskType() != 1) {
            PageInfo receivedPageInfo = parser.getPageInfo();
            taskMark.getPageInfo().setLastPage(receivedPageInfo.isLastPage());
            taskMark.getPageInfo().setPageIndex(taskMark.getPageInfo().getNextPageIndex());
            if (!newsItems.isEmpty()) {
                BaseNewsItem tailItem = newsItems.get(size - 1);
                taskMark.getPageInfo().setLastId(tailItem.getNewsId());
            }
        }
        return parser.getItems();
    }

    @Override
    public List<CoinCircleItem> fetchCoinCircle(APageTaskMark taskMark) throws ActionException {
        ProtocolWrap wrap = protocalFactory.fetchCoinCircle(taskMark.getPageInfo());
        // Type 1 again asks for page 1 through a new PageInfo, leaving the caller's paging state
        // alone.
        wrap = taskMark.getTaskType() == 1 ?
                protocalFactory.fetchCoinCircle(new PageInfo(1)) : wrap;
        byte[] data = requestServiceResource(wrap);
        CoinCircleParser parser = new CoinCircleParser();
        parser.parserJson(data);
        List<CoinCircleItem> newsItems = parser.getItems();
        int size = newsItems.size();
        // With news ids 900 down to 881 on a page, the stored last id becomes 881 and the page
        // index moves to the next page; an empty page keeps the previous last id.
        if (taskMark.getTaskType() != 1) {
            PageInfo receivedPageInfo = parser.getPageInfo();
            taskMark.getPageInfo().setLastPage(receivedPageInfo.isLastPage());
            taskMark.getPageInfo().setPageIndex(taskMark.getPageInfo().getNextPageIndex());
            if (!newsItems.isEmpty()) {
                CoinCircleItem tailItem = newsItems.get(size - 1);
                taskMark.getPageInfo().setLastId(tailItem.getNewsId());
            }
        }
        return parser.getItems();
    }

    @Override
    public void submitCoinCirclePraise(long newsId, int type, String groupId) throws ActionException {
        // The news id, praise type and group id are all forwarded to the factory; the parser
        // checks the server's answer.
        ProtocolWrap wrap = protocalFactory.submitCoinCirclePraise(newsId, type, groupId);
        byte[] data = requestServiceResource(wrap);
        ActionResponseParser parser = new ActionResponseParser();
        parser.parserJson(data);
    }

    /**
     * Static, so it uses no instance state. A "\n" is written before each line, so the result
     * starts with a newline and line endings become "\n"; lines "a" and "b" give "\na\nb", and an
     * empty body gives "".
     */
    public static String getDownloadParserJSToString(String source) throws ActionException {
        StringBuffer buffer = new StringBuffer();
        URL url;
        HttpURLConnection urlConn = null;
        BufferedReader response = null;
        String inputLine = null;
        try {
            url = new URL(source);
            urlConn = (HttpURLConnection) url.openConnection();
            response = new BufferedReader(new InputStreamReader(
                    urlConn.getInputStream(), Charset.forName("utf8")));
            while ((inputLine = response.readLine()) != null) {
                buffer.append("\n");
                buffer.append(inputLine);
            }
        } catch (Exception ex) {
            // Any failure, including a bad URL or an HTTP error status that makes getInputStream
            // throw, becomes a bare ActionException with no cause.
            throw new ActionException();
        } finally {
            // The reader is closed before the connection is dropped, and a close error is only
            // printed so it cannot hide the result.
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return buffer.toString();
    }

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }
}
