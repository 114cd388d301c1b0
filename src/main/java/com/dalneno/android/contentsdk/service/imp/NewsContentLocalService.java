/*
 * Wraps NewsContentHttpService for the content module and adds local behaviour around its remote
 * calls. Cloud configuration falls back to the copy kept in the content shared-pref store and gets
 * default policy pages. Most news-list calls pass their results through filterUnLikeNewsList,
 * which drops items whose id is a stored pref key. Channel lists fetched from the server are
 * merged with the channels the ChannelManager already holds: new ones are marked, locked ones are
 * ordered first, and the result is saved back as selected and unselected lists. Cache clearing
 * deletes the web and image cache directories, and many remaining methods simply forward to
 * httpService.
 */
package com.dalneno.android.contentsdk.service.imp;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.ContentBean;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsItemBundle;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.NewsSummaryBundle;
import com.dalneno.android.contentsdk.bean.NewsSummaryBundle2;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.bean.detail.GifNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.service.INewsContentLocalService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.LocalMobService;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.util.StorageUtil;
import com.dalneno.base.android.mob.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsContentLocalService extends LocalMobService implements INewsContentLocalService {

    /**
     * Supplies the shared-pref manager and the ChannelManager used by the config and channel
     * methods; filterUnLikeNewsList looks its module up by name instead of using this field.
     */
    protected ContentModule contentModule;
    /**
     * The same object handed to the superclass; every remote call in this class goes through it.
     */
    private NewsContentHttpService httpService;
    /**
     * Depth at which deleteFiles stops recursing and deletes the entries it lists.
     */
    private static final int FILE_DEEP_LAST = 1;

    public NewsContentLocalService(NewsContentHttpService httpService, AMApplication application, ContentModule
            contentModule) {
        super(httpService, application);
        this.httpService = httpService;
        this.contentModule = contentModule;
    }

    /**
     * Prefers the server config, and loads the stored config only when that call throws. Whichever
     * config is obtained, an empty privacy or user-service URL is replaced with a fixed default
     * page. The original exception is rethrown only when the stored fallback is also null; a null
     * server result without an exception is returned as null.
     */
    public CloudConfig fetchCloudConfig() throws ActionException {

        ActionException exception = null;
        CloudConfig cloudConfig = null;
        try {
            cloudConfig = httpService.fetchCloudConfig();
        } catch (ActionException e) {
            exception = e;
            cloudConfig = loadLocalCloudConfig();
        }

        // fall back to default policy pages when the config leaves them empty
        if (cloudConfig != null) {
            if (StringUtil.isEmpty(cloudConfig.getPrivacy())) {
                cloudConfig.setPrivacy("http://static.contentapp.example/appsource/help/news/Privacy-Policy.html");
            }
            if (StringUtil.isEmpty(cloudConfig.getUserService())) {
                cloudConfig.setUserService("http://static.contentapp.example/appsource/help/news/Terms-of-Service.html");
            }
        } else if (exception != null) {
            throw exception;
        }

        return cloudConfig;
    }

    /**
     * Returns null when no JSON is stored; otherwise the stored string is encoded as UTF-8 bytes
     * and httpService turns them into a CloudConfig. Every Java runtime must support UTF-8, so the
     * catch branch is not expected to run; if it did, the method would also return null.
     */
    @Override
    public CloudConfig loadLocalCloudConfig() throws ActionException {
        try {
            String json = contentModule.getNewsContentSharedPrefManager().getCloudConfig();
            if (StringUtil.isEmpty(json)) {
                return null;
            }
            byte[] configBodyBytes = json.getBytes("utf-8");
            return httpService.loadLocalCloudConfig(configBodyBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * The result is a new list holding the server items minus those filterUnLikeNewsList drops, in
     * server order.
     */
    public List<BaseNewsItem> loadNewsListById(APageTaskMark pageTaskMark, long channelId, long refreshId, int count) throws ActionException {

        List<BaseNewsItem> returnList = new ArrayList<>();
        List<BaseNewsItem> tempList = httpService.loadNewsListById(pageTaskMark, channelId, refreshId, count);
        tempList = filterUnLikeNewsList(tempList);
        returnList.addAll(tempList);
        return returnList;
    }

    public List<BaseNewsItem> loadHotNews(long[] channelIds, long[] cap, APageTaskMark pageTaskMark) throws
            ActionException {
        List<BaseNewsItem> returnList = new ArrayList<>();
        List<BaseNewsItem> tempList = httpService.loadHotNews(channelIds, cap, pageTaskMark);
        tempList = filterUnLikeNewsList(tempList);
        returnList.addAll(tempList);
        return returnList;
    }

    // drops news the user has marked as disliked
    private List<BaseNewsItem> filterUnLikeNewsList(List<BaseNewsItem> oriList){
        // Looked up under the name content_module on each call rather than read from the
        // contentModule field.
        ContentModule contentModule = (ContentModule) imContext.getModuleManager().getModule("content_module");
        List<BaseNewsItem> returnList = new ArrayList<>();
        // Order is kept. An item is dropped when its news id, as a decimal string, is a key in the
        // shared-pref store; for example, news 1024 is removed if the key "1024" exists. A null
        // oriList throws NullPointerException here.
        for(BaseNewsItem newsItem : oriList){
            if (!contentModule.getNewsContentSharedPrefManager().hasKey(String.valueOf(newsItem
                    .getNewsId()))) {
                returnList.add(newsItem);
            }
        }
        return returnList;
    }

    public List<BaseNewsItem> fetchHotVideoNewsList(APageTaskMark pageTaskMark) throws ActionException {
        List<BaseNewsItem> returnList = new ArrayList<>();
        List<BaseNewsItem> tempList = httpService.fetchHotVideoNewsList(pageTaskMark);
        tempList = filterUnLikeNewsList(tempList);
        returnList.addAll(tempList);
        return returnList;
    }

    /**
     * Unlike the other news-list loaders, this returns httpService's list itself, unfiltered and
     * uncopied.
     */
    public List<BaseNewsItem> fetchGifPictureNewsList(APageTaskMark pageTaskMark, long channelId, int contentType) throws ActionException {
        List<BaseNewsItem> tempList = httpService.fetchGifPictureNewsList(pageTaskMark, channelId, contentType);
        return tempList;
    }




    /**
     * Reconciles the two channel lists. It clears the stored channels of tab type 4 and resets
     * every channel's alert, also clearing the new tag when clearRedStatus is true. It then
     * removes from otherChannelList any channel equal to one in userChannelList, saves both lists,
     * and returns them under the keys userList and otherList. The passed lists are modified in
     * place and are the same objects placed in the map.
     */
    public Map<String, List<NewsChannel>> handleLocalChannelList(List<NewsChannel> userChannelList, List<NewsChannel>
            otherChannelList, boolean clearRedStatus) throws ActionException {

        contentModule.getChannelManager().clearChannels(4);
        List<NewsChannel> tempMovedToUseList = new ArrayList<>();

        for (NewsChannel ch : otherChannelList) {
            if (clearRedStatus) {
                ch.setIsNewTag(0);
            }
            ch.setAlert(0);
            // Matches are collected and removed after the loop, since removing from a list while a
            // for-each loop walks it typically throws ConcurrentModificationException. Example:
            // user [A, B] and other [B, C] leave other as [C].
            if(userChannelList.contains(ch)) {
                tempMovedToUseList.add(ch);
            }

        }

        for (NewsChannel ch : userChannelList) {

            if (clearRedStatus) {
                ch.setIsNewTag(0);
            }
            ch.setAlert(0);
        }

        if (tempMovedToUseList.size() > 0) {
            otherChannelList.removeAll(tempMovedToUseList);
        }

        Map<String, List<NewsChannel>> tempMap = new HashMap<>();
        tempMap.put("userList", userChannelList);
        tempMap.put("otherList", otherChannelList);

        contentModule.getChannelManager().saveSelectedChannels(userChannelList);
        contentModule.getChannelManager().saveUnselectedChannels(otherChannelList);

        return tempMap;
    }

    public void handleLocalChannel(List<NewsChannel> channelList) throws ActionException {
        for (NewsChannel tempNewsChannel : channelList) {
            contentModule.getChannelManager().updateChannel(tempNewsChannel);
        }
    }

    public List<NewsChannel> requestLocalUserChannelList() throws ActionException {
        return contentModule.getChannelManager().loadSelectedChannels();
    }

    public List<NewsChannel> requestLocalOtherChannelList() throws ActionException {
        return contentModule.getChannelManager().loadUnselectedChannels();
    }

    /**
     * Merges the server's channel list with the stored tab type 3 channels. A fetched channel
     * whose uniqueId matches no stored channel gets alert and new tag set to 1, otherwise both are
     * set to 0, and each channel gets its list index as orderId. Example: stored ids {1, 2} and
     * fetched [2, 5] give 2 orderId 0 with no flags, and 5 orderId 1 with both flags set to 1. The
     * stored type 3 channels are then replaced by the fetched list.
     */
    public List<NewsChannel> requestVideoChannelList(String url, int country) throws ActionException {
        List<NewsChannel> newsChannelList = httpService.requestChannelList(url, country);

        List<NewsChannel> channelList = contentModule.getChannelManager().loadChannelsByTabType
                (3);

        boolean isHaveRed;
        for (int i = 0; i < newsChannelList.size(); i++) {

            NewsChannel chTemp = newsChannelList.get(i);
            // Starts true, so when nothing is stored the inner loop never runs and no channel is
            // flagged new on a first load. It turns false only after the last stored channel has
            // been checked without a match.
            isHaveRed = true;

            for (int j = 0; j < channelList.size(); j++) {
                if (channelList.get(j).getUniqueId() == chTemp.getUniqueId()) {
                    isHaveRed = true;

                    break;
                } else {
                    if (j == channelList.size() - 1) {
                        isHaveRed = false;
                    }
                }
            }

            if (!isHaveRed) {
                chTemp.setAlert(1);
                chTemp.setIsNewTag(1);

            } else {
                chTemp.setAlert(0);
                chTemp.setIsNewTag(0);

            }

            chTemp.setOrderId(i);
        }

        contentModule.getChannelManager().clearChannels(3);
        contentModule.getChannelManager().saveThirdTabChannels(newsChannelList);
        return newsChannelList;
    }

    /**
     * Merges the server's channel list into the stored tab type 4 channels and saves the result.
     * Returns null, leaving storage untouched, when the server list is null or empty. Otherwise it
     * returns the merged list, whose order is not the order saved for the selected list.
     */
    public List<NewsChannel> requestChannelList(String url, int country) throws ActionException {
        List<NewsChannel> newsChannelList = httpService.requestChannelList(url, country);

        if (newsChannelList != null && newsChannelList.size() > 0) {
            List<NewsChannel> channelList = contentModule.getChannelManager().loadChannelsByTabType
                    (4);
            // With nothing stored, the server list is taken as the stored one, so every fetched
            // channel matches and none is flagged new.
            if (channelList != null && channelList.size() == 0) {
                channelList.addAll(newsChannelList);
            }

            List<NewsChannel> needDeleteList = new ArrayList<>();

            // Drops stored channels whose uniqueId no longer appears in the server list.
            if (channelList != null) {
                for (NewsChannel newsChannel : channelList) {
                    boolean contain = false;
                    for (NewsChannel channel : newsChannelList) {
                        if (newsChannel.getUniqueId() == channel.getUniqueId()) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        needDeleteList.add(newsChannel);
                    }
                }
            }

            if (needDeleteList.size() > 0) {
                channelList.removeAll(needDeleteList);
            }

            List<NewsChannel> lessChannelList = new ArrayList<>();
            List<NewsChannel> lockSourceSelectedChannelList = new ArrayList<>();
            List<NewsChannel> updateChannelList = new ArrayList<>();
            List<NewsChannel> serviceFrontSourceChannelList = new ArrayList<>();

            boolean isHaveRed;
            for (NewsChannel chTemp : newsChannelList) {

                isHaveRed = true;

                // On a match the stored object is kept, so its stored selection and position
                // survive, but its name and ad places are refreshed from the server. A channel
                // that was stored as force-locked and that the server no longer locks is recorded,
                // by its server copy, in updateChannelList.
                for (int j = 0; j < channelList.size(); j++) {
                    if (channelList.get(j).getUniqueId() == chTemp.getUniqueId()) {
                        isHaveRed = true;
                        NewsChannel channel = channelList.get(j);
                        channel.setName(chTemp.getName());
                        channel.setAdPlaces(chTemp.getAdPlaces());
                        if (channel.getForceLock() == 1 && chTemp.getForceLock() == 0) {
                            updateChannelList.add(chTemp);
                        }
                        break;
                    } else {
                        if (j == channelList.size() - 1) {
                            isHaveRed = false;
                        }
                    }
                }

                // A channel not stored before is flagged new, and the shared-pref new-channel flag
                // is set. Selected new channels go to the end of the merged list and unselected
                // ones to its front. Example: stored [A, B] plus new C (unselected) and D
                // (selected) give [C, A, B, D].
                if (!isHaveRed) {
                    chTemp.setAlert(1);
                    chTemp.setIsNewTag(1);
                    contentModule.getNewsContentSharedPrefManager().setHasNewChannel(true);
                    if (chTemp.getSelected() == 1) {
                        lessChannelList.add(chTemp);
                    } else {
                        serviceFrontSourceChannelList.add(chTemp);
                    }
                }
                // Collected for every fetched channel, new or not, that the server marks both
                // selected and force-locked.
                if (chTemp.getSelected() == 1 && chTemp.getForceLock() == 1) {
                    lockSourceSelectedChannelList.add(chTemp);
                }
            }

            if (lessChannelList.size() > 0) {
                channelList.addAll(lessChannelList);
            }

            if (serviceFrontSourceChannelList.size() > 0) {
                channelList.addAll(0, serviceFrontSourceChannelList);
            }

            // Stored type 4 channels are cleared before the selected and unselected lists are
            // saved again.
            contentModule.getChannelManager().clearChannels(4);

            List<NewsChannel> userList = new ArrayList<>();
            List<NewsChannel> otherList = new ArrayList<>();
            // getId is called on this result for each merged channel, so it must be non-null
            // whenever the merged list is non-empty.
            CountryInfo countryInfo = contentModule.getNewsContentSharedPrefManager().getCurrentCountry();

            for (NewsChannel tempNewsChannel : channelList) {
                tempNewsChannel.setCountry((int) countryInfo.getId());

                if (tempNewsChannel.getSelected() == 1) {
                    userList.add(tempNewsChannel);
                } else {
                    otherList.add(tempNewsChannel);
                }
            }

            // Every element equal to a locked selected channel is removed, and the server copies
            // are inserted at the start, so locked channels lead the saved selected list.
            userList.removeAll(lockSourceSelectedChannelList);
            userList.addAll(0, lockSourceSelectedChannelList);

            // Channels just unlocked are removed and their server copies appended to the end,
            // whatever their selected flag. No channel is in both this list and the locked list,
            // since one needs server forceLock 0 and the other needs 1.
            userList.removeAll(updateChannelList);
            userList.addAll(updateChannelList);

            contentModule.getChannelManager().saveSelectedChannels(userList);
            contentModule.getChannelManager().saveUnselectedChannels(otherList);
            return channelList;
        }

        return null;
    }

    public GalleryDetail requestGalleryDetail(String path, Map<String, String> paramsMap) throws ActionException {
        return httpService.requestGalleryDetail(path, paramsMap);
    }

    public GifNewsDetail fetchGifNewsDetail(String path, Map<String, String> paramsMap) throws ActionException {
        return httpService.fetchGifNewsDetail(path, paramsMap);
    }

    public NewsSummaryBundle2 fetchTrendNews(int pageSize,int pageNo,APageTaskMark pageTaskMark) throws ActionException {
        return httpService.fetchTrendNews(pageSize, pageNo, pageTaskMark);
    }

    public NewsItemBundle fetchTrendUINews(long newsId,APageTaskMark pageTaskMark) throws ActionException {
        return httpService.fetchTrendUINews(newsId, pageTaskMark);
    }

    public NewsSummaryBundle fetchTrendModelNews(long newsId, APageTaskMark pageTaskMark) throws ActionException {
        return httpService.fetchTrendModelNews(newsId, pageTaskMark);
    }

    public VideoNewsDetail fetchVideoNewsDetail(String url, Map<String, String> paramsMap) throws ActionException {
        return httpService.fetchVideoNewsDetail(url, paramsMap);
    }

    /**
     * The three recommendation loaders return filterUnLikeNewsList's new list directly, without
     * the extra copy made by the other filtered loaders.
     */
    public List<BaseNewsItem> requestRecommendationData(String path, Map<String, String> paramsMap) throws ActionException {
        List<BaseNewsItem> temp = httpService.requestRecommendationData(path, paramsMap);
        return filterUnLikeNewsList(temp);
    }

    public List<BaseNewsItem> requestGalleryRecommendationData(String path, Map<String, String> paramsMap) throws ActionException {
        List<BaseNewsItem> temp = httpService.requestGalleryRecommendationData(path, paramsMap);
        return filterUnLikeNewsList(temp);
    }

    public List<BaseNewsItem> requestVideosRecommendationData(String url, Map<String, String> paramsMap) throws ActionException {
        List<BaseNewsItem> temp = httpService.requestVideosRecommendationData(url, paramsMap);
        return filterUnLikeNewsList(temp);
    }

    public List<NewsSource> getSubscribeSource(long[] sourceIds) throws ActionException {
        return httpService.getSubscribeSource(sourceIds);
    }

    public List<NewsSource> fetchFollowedSourceByAuth() throws ActionException {
        return httpService.fetchFollowedSourceByAuth();
    }

    public List<BaseNewsItem> getSourceArticleList(APageTaskMark pageTaskMark, long[] mySourceIds) throws ActionException {
        List<BaseNewsItem> temp = httpService.getSourceArticleList(pageTaskMark, mySourceIds);
        return filterUnLikeNewsList(temp);
    }

    public List<BaseNewsItem> fetchTagArticleList(PageInfo pageInfo, long tagId, Map<String, String> paramsMap) throws ActionException {
        List<BaseNewsItem> temp = httpService.fetchTagArticleList(pageInfo, tagId, paramsMap);
        return filterUnLikeNewsList(temp);
    }

    public ArticleNewsDetail fetchArticleNewsDetails(long newsId, Map<String, String> paramsMap) throws ActionException {
        return httpService.fetchArticleNewsDetails(newsId, paramsMap);
    }

    public TopicNewsDetail fetchTopicDetail(APageTaskMark pageTaskMark, long newsId, Map<String, String> paramsMap) throws ActionException {
        return httpService.fetchTopicDetail(pageTaskMark, newsId, paramsMap);
    }

    public List<NewsSource> getSourceForRecommendList(PageInfo pageInfo) throws ActionException {
        return httpService.getSourceForRecommendList(pageInfo);
    }

    public List<BaseNewsItem> getSingleSourceNewsList(APageTaskMark pageTaskMark, long sourceId) throws ActionException {
        List<BaseNewsItem> returnList = new ArrayList<>();
        List<BaseNewsItem> tempList = httpService.getSingleSourceNewsList(pageTaskMark, sourceId);
        tempList = filterUnLikeNewsList(tempList);
        returnList.addAll(tempList);
        return returnList;
    }

    public List<BaseNewsItem> getChannelNewsList(APageTaskMark pageTaskMark, long channelId) throws ActionException {
        List<BaseNewsItem> returnList = new ArrayList<>();
        List<BaseNewsItem> tempList = httpService.getChannelNewsList(pageTaskMark, channelId);
        tempList = filterUnLikeNewsList(tempList);
        returnList.addAll(tempList);
        return returnList;
    }

    public List<CountryInfo> getCountryList() throws ActionException {
        return httpService.getCountryList();
    }

    public void dislikeReportByAuth(ContentBean contentBean,BaseNewsItem baseNewsItem) throws ActionException {
        httpService.dislikeReportByAuth(contentBean, baseNewsItem);
    }

    public void submitUserLikeChannel(List<NewsChannel> newsChannels) throws ActionException {
        httpService.submitUserLikeChannel(newsChannels);
    }

    public void changeSourceFollowStatus(NewsSource newsSource,int optCode) throws ActionException {
        httpService.changeSourceFollowStatus(newsSource, optCode);
    }

    /**
     * Favourites, like the radio list below, are returned unfiltered, so items whose id is a
     * stored pref key still appear.
     */
    public List<BaseNewsItem> getNewsFavouriteListByAuth(APageTaskMark pageTaskMark) throws ActionException {
        return  httpService.getNewsFavouriteListByAuth(pageTaskMark);
    }

    public List<BaseNewsItem> fetchRadioList(APageTaskMark pageTaskMark) throws ActionException {
        return  httpService.fetchRadioList(pageTaskMark);
    }

    public void changeFavouriteStatusByAuth(long newsId,int optCode) throws ActionException {
        httpService.changeFavouriteStatusByAuth(newsId, optCode);
    }

    // deletes files below filePath down to the given depth, skipping the excluded paths at the last level
    private void deleteFiles(final List<String> excludeCacheGlidePathList,String filePath, int deep) {
        if (deep < 1) {
            return;
        }

        File file = new File(filePath);

        if (deep == FILE_DEEP_LAST) {
            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !excludeCacheGlidePathList.contains(pathname.getAbsolutePath());
                }
            });
            // listFiles returns null when the path is not a readable directory, and then nothing
            // is deleted.
            if (files != null) {
                for (File _file : files) {
                    StorageUtil.deleteDirectory(_file.getPath());
                }
            }
        } else {
            File[] files = file.listFiles();
            int newDeep = --deep;
            if (files != null) {
                for (File _file : files) {
                    if (_file.isDirectory()) {
                        deleteFiles( excludeCacheGlidePathList, _file.getAbsolutePath(), newDeep);
                        // Listed again after the recursive call, so only directories that the call
                        // emptied, or that were already empty, are removed.
                        File[] files1 = _file.listFiles();
                        if (files1 != null && files1.length == 0) {
                            _file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the web cache and image cache directories under the context root. True only means no
     * Throwable escaped; any failure is printed and reported as false.
     */
    @Override
    public boolean clearLocalCache() throws ActionException {
        try {
            StorageUtil.deleteDirectory(StorageUtil.getRootPath() + File.separator + imContext
                    .getContextRootPathName() + "/web_cache");

            StorageUtil.deleteDirectory(StorageUtil.getRootPath() + File.separator + imContext
                    .getContextRootPathName() + "/image/glide_cache");
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Does the same directory removal as clearLocalCache, then clears all stored channels and
     * reinitialises the long-lived task marks in the pool. A failure at any step skips the
     * remaining steps and is rethrown as an ActionException with code 20.
     */
    @Override
    public void clearCountryCache() throws ActionException {
        try {
            StorageUtil.deleteDirectory(StorageUtil.getRootPath() + File.separator + imContext
                    .getContextRootPathName() + "/web_cache");

            StorageUtil.deleteDirectory(StorageUtil.getRootPath() + File.separator + imContext
                    .getContextRootPathName() + "/image/glide_cache");

            contentModule.getChannelManager().clearChannels();
            imContext.getTaskMarkPool().reinitForLongLive();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new ActionException(20, "error");
        }
    }


    public void submitSourcesSubscribeBatchByAuth(long[] channelIds) throws ActionException {
        httpService.submitSourcesSubscribeBatchByAuth(channelIds);
    }

    public List<SourceCategory> fetchSourceCateList() throws ActionException {
        return httpService.fetchSourceCateList();
    }

    public List<NewsSource> fetchNewsSourceListByCate(long cateId, APageTaskMark pageTaskMark) throws ActionException {
        return httpService.fetchNewsSourceListByCate(cateId, pageTaskMark);
    }


    /**
     * Forwarded without the merge and storage that requestChannelList applies.
     */
    public List<NewsChannel> requestNewsFlashChannelList(String url, int country) throws ActionException {
        return  httpService.requestNewsFlashChannelList(url,country);
    }

}
