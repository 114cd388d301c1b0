/*
 * Declares the content service's operations: cloud configuration, paged news lists, channel and
 * source lists, article, gallery, topic and video details, the country list, and user actions such
 * as dislike reports, channel choices, source follows and favourites. Every method reports failure
 * by throwing ActionException instead of returning an error value. Paging is passed as an
 * APageTaskMark or a PageInfo, or as explicit sizes and page numbers for the trend calls.
 * NewsContentLocalService calls methods of the same names on NewsContentHttpService and passes
 * several of the returned lists through a dislike filter before handing them on.
 */
package com.dalneno.android.contentsdk.service;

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
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;
import java.util.Map;

public interface INewsContentHttpService extends IService {

    /**
     * NewsContentLocalService reads the stored configuration instead when the same-named call on
     * NewsContentHttpService throws ActionException.
     */
    CloudConfig fetchCloudConfig() throws ActionException;

    List<BaseNewsItem> loadNewsListById(APageTaskMark pageTaskMark, long channelId, long refreshId, int count) throws ActionException;

    List<BaseNewsItem> loadHotNews(long[] channelIds, long[] cap, APageTaskMark pageTaskMark) throws ActionException;

    List<BaseNewsItem> fetchHotVideoNewsList(APageTaskMark pageTaskMark) throws ActionException;

    List<BaseNewsItem> fetchGifPictureNewsList(APageTaskMark pageTaskMark,long channelId,int contentType) throws ActionException;

    /**
     * NewsContentLocalService.requestChannelList returns null and leaves stored channels untouched
     * when the list it gets back from this call is null or empty.
     */
    List<NewsChannel> requestChannelList(String url, int country) throws ActionException;

    GalleryDetail requestGalleryDetail(String url, Map<String, String> paramsMap) throws ActionException;

    List<BaseNewsItem> fetchTagArticleList(PageInfo pageInfo, long tagId, Map<String, String> paramsMap) throws ActionException;

    ArticleNewsDetail fetchArticleNewsDetails(long newsId, Map<String, String> paramsMap) throws ActionException;

    TopicNewsDetail fetchTopicDetail(APageTaskMark pageTaskMark, long newsId, Map<String, String> paramsMap) throws ActionException;

    List<BaseNewsItem> requestRecommendationData(String url, Map<String, String> paramsMap) throws ActionException;

    List<BaseNewsItem> requestGalleryRecommendationData(String url, Map<String, String> paramsMap) throws ActionException;

    List<BaseNewsItem> requestVideosRecommendationData(String url, Map<String, String> paramsMap) throws ActionException;

    List<BaseNewsItem> getSourceArticleList(APageTaskMark pageTaskMark, long[] mySourceIds) throws ActionException;

    List<NewsSource> getSubscribeSource(long[] sourceIds) throws ActionException;

    List<NewsSource> getSourceForRecommendList(PageInfo pageInfo) throws ActionException;

    List<BaseNewsItem> getSingleSourceNewsList(APageTaskMark pageTaskMark, long sourceId) throws ActionException;

    List<NewsChannel> requestNewsFlashChannelList(String url, int country) throws ActionException;

    List<BaseNewsItem> getChannelNewsList(APageTaskMark pageTaskMark, long channelId) throws ActionException;

    List<CountryInfo> getCountryList() throws ActionException;

    void dislikeReportByAuth(ContentBean contentBean,BaseNewsItem baseNewsItem) throws ActionException;

    void submitUserLikeChannel(List<NewsChannel> newsChannels) throws ActionException;

    void changeSourceFollowStatus(NewsSource newsSource,int optCode) throws ActionException;

    List<NewsSource> fetchFollowedSourceByAuth() throws ActionException;

    /**
     * NewsContentLocalService returns this favourites list without the dislike filter it applies
     * to most other news lists.
     */
    List<BaseNewsItem> getNewsFavouriteListByAuth(APageTaskMark pageTaskMark) throws ActionException;

    List<BaseNewsItem> fetchRadioList(APageTaskMark pageTaskMark) throws ActionException;

    void changeFavouriteStatusByAuth(long newsId,int optCode) throws ActionException;

    //trend news
    NewsSummaryBundle2 fetchTrendNews(int pageSize,int pageNo,APageTaskMark aPageTaskMark) throws ActionException;

    /**
     * Takes a single news id, unlike fetchTrendNews, which pages by pageSize and pageNo.
     */
    NewsItemBundle fetchTrendUINews(long newsId,APageTaskMark aPageTaskMark) throws ActionException;

    /**
     * The parameter named idsString is a long; NewsContentLocalService passes a news id in it.
     */
    NewsSummaryBundle fetchTrendModelNews(long idsString,APageTaskMark aPageTaskMark) throws ActionException;

    VideoNewsDetail fetchVideoNewsDetail(String url,Map<String, String> paramsMap) throws ActionException;

    void submitSourcesSubscribeBatchByAuth(long[] channelIds) throws ActionException;

    List<SourceCategory> fetchSourceCateList() throws ActionException;

    List<NewsSource> fetchNewsSourceListByCate(long cateId,APageTaskMark pageTaskMark) throws ActionException;
}
