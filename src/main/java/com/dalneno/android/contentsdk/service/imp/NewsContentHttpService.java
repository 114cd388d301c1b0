/*
 * Each call builds its request with the protocol factory, sends it through requestServiceResource,
 * parses the bytes with a parser made for that call, and returns what the parser read. List calls
 * paged by a task mark ask for requestPage(mark) and, unless the mark is a refresh (task type 1),
 * move the mark's PageInfo on after a successful parse; the tag and recommended-source lists move
 * on a PageInfo they are given. Writes such as follow, favourite, dislike and channel choice only
 * check their answer through acknowledge. The trend feeds copy just the last-page state into the
 * mark and wrap the parsed items in bundles.
 */
package com.dalneno.android.contentsdk.service.imp;

import com.dalneno.android.busybox.service.AbstractBusyBoxHttpService;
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
import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;
import com.dalneno.android.contentsdk.parsers.ArticleNewsDetailParser;
import com.dalneno.android.contentsdk.parsers.ChannelListParser;
import com.dalneno.android.contentsdk.parsers.ConfigParser;
import com.dalneno.android.contentsdk.parsers.CountryListParser;
import com.dalneno.android.contentsdk.parsers.GalleryDetailParser;
import com.dalneno.android.contentsdk.parsers.GifDetailParser;
import com.dalneno.android.contentsdk.parsers.NewsListParser;
import com.dalneno.android.contentsdk.parsers.SdkModelNewsParser;
import com.dalneno.android.contentsdk.parsers.SourceCategoryParser;
import com.dalneno.android.contentsdk.parsers.SourceListParser;
import com.dalneno.android.contentsdk.parsers.TopicNewsParser;
import com.dalneno.android.contentsdk.parsers.VideoDetailParser;
import com.dalneno.android.contentsdk.parsers.VideoListParser;
import com.dalneno.android.contentsdk.service.INewsContentHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.parser.ActionResponseParser;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dalneno.android.contentsdk.service.imp.NewsContentProtocolFactory.requestPage;

/**
 * The content requests (NewsContentProtocolFactory) sent to the news host, with their answers
 * parsed. A paged list moves the page state of its mark on to the page loaded (number, last page,
 * id of its last item), except on a refresh, which loads the newest page and leaves it as it was.
 */
public class NewsContentHttpService extends AbstractBusyBoxHttpService implements INewsContentHttpService {

    /**
     * Returned by getDefaultHostUrl as the host for the requests.
     */
    public static final String BASE_DOMAIN = "http://news.service.example/";

    /**
     * Also handed to the superclass; kept here to build each call's request.
     */
    private NewsContentProtocolFactory protocolFactory;

    public NewsContentHttpService(AMApplication application, NewsContentProtocolFactory protocolFactory) {
        super(application, protocolFactory);
        this.protocolFactory = protocolFactory;
    }

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }

    /**
     * Moves the page state on to the page just loaded; the id of its last item is kept when the
     * page is empty.
     */
    private static void moveOn(PageInfo pageInfo, PageInfo loaded, long lastId) {
        // Only lastPage is taken from the answer's page info; the index comes from the local
        // state.
        pageInfo.setLastPage(loaded.isLastPage());
        // The new index is the one the local state reports as next, which is the page requestPage
        // asked for.
        pageInfo.setPageIndex(pageInfo.getNextPageIndex());
        // Zero means no id: lastNewsId and lastSourceId give it for an empty list, and
        // fetchTopicDetail always passes it, so a topic never changes lastId.
        if (lastId != 0) {
            pageInfo.setLastId(lastId);
        }
    }

    /**
     * The news id (not the cache id) of the list's last item, or 0 when the list is empty.
     */
    private static long lastNewsId(List<BaseNewsItem> items) {
        return items.isEmpty() ? 0 : items.get(items.size() - 1).getNewsId();
    }

    /**
     * The same for sources, by their id.
     */
    private static long lastSourceId(List<NewsSource> sources) {
        return sources.isEmpty() ? 0 : sources.get(sources.size() - 1).getId();
    }

    /**
     * For calls whose answer carries no data: the answer is parsed only for its outcome and then
     * dropped, and any ActionException from sending or parsing reaches the caller.
     */
    private void acknowledge(ProtocolWrap wrap) throws ActionException {
        new ActionResponseParser().parserJson(requestServiceResource(wrap));
    }

    /**
     * For lists without paging, such as the recommendations: no page state is read or changed.
     */
    private List<BaseNewsItem> fetchNewsList(ProtocolWrap wrap) throws ActionException {
        NewsListParser parser = new NewsListParser();
        parser.parserJson(requestServiceResource(wrap));
        return parser.getNewsItems();
    }

    /**
     * A page of a news list, asked for with the mark's page (requestPage).
     */
    private List<BaseNewsItem> fetchNewsPage(APageTaskMark taskMark, ProtocolWrap wrap) throws ActionException {
        NewsListParser parser = new NewsListParser();
        parser.parserJson(requestServiceResource(wrap));
        // Checked only after parsing, so an answer that fails to parse throws before the page
        // state changes.
        if (taskMark.getTaskType() != 1) {
            moveOn(taskMark.getPageInfo(), parser.getPageInfo(), lastNewsId(parser.getNewsItems()));
        }
        return parser.getNewsItems();
    }

    /**
     * The cloud config; its answer is also kept in the content preferences, from which
     * loadLocalCloudConfig reads it when the network fails.
     */
    @Override
    public CloudConfig fetchCloudConfig() throws ActionException {
        // Parsed before anything is saved, so an answer that fails to parse throws here and is
        // never stored.
        byte[] data = requestServiceResource(protocolFactory.fetchCloudConfig());
        CloudConfig config = loadLocalCloudConfig(data);
        try {
            // The content module is looked up by name on each call, and the cast requires that
            // name to be registered to a ContentModule.
            ContentModule module = (ContentModule) imContext.getSubModule("content_module");
            module.getNewsContentSharedPrefManager().saveCloudConfig(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice;
            // the parsed config is returned either way.
            e.printStackTrace();
        }
        return config;
    }

    /**
     * The cloud config read from an answer of fetchCloudConfig.
     */
    public CloudConfig loadLocalCloudConfig(byte[] data) throws ActionException {
        // Used both for a fresh answer and for the saved copy, so both are read the same way.
        ConfigParser parser = new ConfigParser();
        parser.parserJson(data);
        return parser.getConfig();
    }

    @Override
    public List<CountryInfo> getCountryList() throws ActionException {
        CountryListParser parser = new CountryListParser();
        parser.parserJson(requestServiceResource(protocolFactory.getCountryList()));
        return parser.getCountries();
    }

    /**
     * @param countryCode the country of the channels
     * @param tabType     4 home, 5 news flash
     */
    @Override
    public List<NewsChannel> requestChannelList(String countryCode, int tabType) throws ActionException {
        ChannelListParser parser = new ChannelListParser();
        // The country and tab go into the request, and the channels come back in the server's
        // order.
        parser.parserJson(requestServiceResource(protocolFactory.requestChannelList(countryCode, tabType)));
        return parser.getChannels();
    }

    @Override
    public List<NewsChannel> requestNewsFlashChannelList(String countryCode, int tabType) throws ActionException {
        // The same request as requestChannelList; only the tabType the caller passes tells the two
        // apart.
        return requestChannelList(countryCode, tabType);
    }

    @Override
    public void submitUserLikeChannel(List<NewsChannel> newsChannels) throws ActionException {
        // Each channel's channelId (not its uniqueId) is sent, in list order, joined into one
        // parameter.
        long[] ids = new long[newsChannels.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = newsChannels.get(i).getChannelId();
        }
        acknowledge(protocolFactory.submitUserLikeChannel(NewsContentProtocolFactory.joinIds(ids)));
    }

    /**
     * @param uniqueId the channel's unique id
     * @param tabType  the tab type of the channel's screen
     */
    @Override
    public List<BaseNewsItem> loadNewsListById(APageTaskMark pageTaskMark, long channelId, long uniqueId, int tabType) throws ActionException {
        // Like every fetchNewsPage caller: the page comes from the mark, the answer is read by
        // NewsListParser, and the page state moves on unless the mark is refreshing.
        return fetchNewsPage(pageTaskMark, protocolFactory.loadNewsListById(requestPage(pageTaskMark), channelId, uniqueId, tabType));
    }

    @Override
    public List<BaseNewsItem> loadHotNews(long[] channelIds, long[] uniqueIds, APageTaskMark pageTaskMark) throws ActionException {
        return fetchNewsPage(pageTaskMark, protocolFactory.loadHotNews(requestPage(pageTaskMark), channelIds, uniqueIds));
    }

    @Override
    public List<BaseNewsItem> fetchHotVideoNewsList(APageTaskMark pageTaskMark) throws ActionException {
        // Read with VideoListParser so the items come back as video items; the paging rule matches
        // fetchNewsPage.
        VideoListParser parser = new VideoListParser();
        parser.parserJson(requestServiceResource(protocolFactory.fetchHotVideoNewsList(requestPage(pageTaskMark))));
        if (pageTaskMark.getTaskType() != 1) {
            moveOn(pageTaskMark.getPageInfo(), parser.getPageInfo(), lastNewsId(parser.getNewsItems()));
        }
        return parser.getNewsItems();
    }

    @Override
    public List<BaseNewsItem> fetchGifPictureNewsList(APageTaskMark pageTaskMark, long channelId, int contentType) throws ActionException {
        return fetchNewsPage(pageTaskMark, protocolFactory.fetchGifPictureNewsList(requestPage(pageTaskMark), channelId, contentType));
    }

    @Override
    public List<BaseNewsItem> getChannelNewsList(APageTaskMark pageTaskMark, long channelId) throws ActionException {
        return fetchNewsPage(pageTaskMark, protocolFactory.getChannelNewsList(requestPage(pageTaskMark), channelId));
    }

    @Override
    public List<BaseNewsItem> fetchRadioList(APageTaskMark pageTaskMark) throws ActionException {
        return fetchNewsPage(pageTaskMark, protocolFactory.fetchRadioList(requestPage(pageTaskMark)));
    }

    /**
     * Fails with code 403 when no user is signed in.
     */
    @Override
    public List<BaseNewsItem> getNewsFavouriteListByAuth(APageTaskMark pageTaskMark) throws ActionException {
        return fetchNewsPage(pageTaskMark, protocolFactory.getNewsFavouriteListByAuth(requestPage(pageTaskMark)));
    }

    @Override
    public List<BaseNewsItem> getSourceArticleList(APageTaskMark pageTaskMark, long[] mySourceIds) throws ActionException {
        return fetchNewsPage(pageTaskMark, protocolFactory.getSourceArticleList(requestPage(pageTaskMark), mySourceIds));
    }

    @Override
    public List<BaseNewsItem> getSingleSourceNewsList(APageTaskMark pageTaskMark, long sourceId) throws ActionException {
        return fetchNewsPage(pageTaskMark, protocolFactory.getSingleSourceNewsList(requestPage(pageTaskMark), sourceId));
    }

    /**
     * @param pageInfo the page to ask for, which moves on to it
     */
    @Override
    public List<BaseNewsItem> fetchTagArticleList(PageInfo pageInfo, long tagId, Map<String, String> paramsMap) throws ActionException {
        // Pages by the given PageInfo rather than by a task mark, so there is no refresh case and
        // every successful call moves it on.
        NewsListParser parser = new NewsListParser();
        parser.parserJson(requestServiceResource(protocolFactory.fetchTagArticleList(pageInfo, tagId, paramsMap)));
        moveOn(pageInfo, parser.getPageInfo(), lastNewsId(parser.getNewsItems()));
        return parser.getNewsItems();
    }

    @Override
    public ArticleNewsDetail fetchArticleNewsDetails(long newsId, Map<String, String> paramsMap) throws ActionException {
        ArticleNewsDetailParser parser = new ArticleNewsDetailParser();
        parser.parserJson(requestServiceResource(protocolFactory.fetchArticleNewsDetails(newsId, paramsMap)));
        return parser.getDetail();
    }

    /**
     * @param newsId the gallery's news id
     */
    @Override
    public GalleryDetail requestGalleryDetail(String newsId, Map<String, String> paramsMap) throws ActionException {
        GalleryDetailParser parser = new GalleryDetailParser();
        parser.parserJson(requestServiceResource(protocolFactory.requestGalleryDetail(newsId, paramsMap)));
        return parser.getDetail();
    }

    /**
     * @param newsId the video's news id
     */
    @Override
    public VideoNewsDetail fetchVideoNewsDetail(String newsId, Map<String, String> paramsMap) throws ActionException {
        VideoDetailParser parser = new VideoDetailParser();
        parser.parserJson(requestServiceResource(protocolFactory.fetchVideoNewsDetail(newsId, paramsMap)));
        return parser.getVideoDetail();
    }

    /**
     * @param newsId the gif's news id
     */
    public GifNewsDetail fetchGifNewsDetail(String newsId, Map<String, String> paramsMap) throws ActionException {
        GifDetailParser parser = new GifDetailParser();
        parser.parserJson(requestServiceResource(protocolFactory.fetchGifNewsDetail(newsId, paramsMap)));
        return parser.getDetail();
    }

    @Override
    public TopicNewsDetail fetchTopicDetail(APageTaskMark pageTaskMark, long newsId, Map<String, String> paramsMap) throws ActionException {
        TopicNewsParser parser = new TopicNewsParser();
        parser.parserJson(requestServiceResource(protocolFactory.fetchTopicDetail(requestPage(pageTaskMark), newsId, paramsMap)));
        if (pageTaskMark.getTaskType() != 1) {
            // The topic's page state moves on like a list's, but its lastId stays as it was.
            moveOn(pageTaskMark.getPageInfo(), parser.getPageInfo(), 0);
        }
        return parser.getTopicDetail();
    }

    @Override
    public List<BaseNewsItem> requestRecommendationData(String newsId, Map<String, String> paramsMap) throws ActionException {
        // No paging: the whole recommendation list comes in one answer.
        return fetchNewsList(protocolFactory.requestRecommendationData(newsId, paramsMap));
    }

    @Override
    public List<BaseNewsItem> requestGalleryRecommendationData(String newsId, Map<String, String> paramsMap) throws ActionException {
        return fetchNewsList(protocolFactory.requestGalleryRecommendationData(newsId, paramsMap));
    }

    @Override
    public List<BaseNewsItem> requestVideosRecommendationData(String newsId, Map<String, String> paramsMap) throws ActionException {
        VideoListParser parser = new VideoListParser();
        // Video recommendations are read as video items, with no page state.
        parser.parserJson(requestServiceResource(protocolFactory.requestVideosRecommendationData(newsId, paramsMap)));
        return parser.getNewsItems();
    }

    @Override
    public List<NewsSource> getSubscribeSource(long[] sourceIds) throws ActionException {
        // Sources fetched by id are marked unchecked, like the recommended and per-category lists;
        // only fetchFollowedSourceByAuth marks them checked.
        SourceListParser parser = new SourceListParser(false);
        parser.parserJson(requestServiceResource(protocolFactory.getSubscribeSource(sourceIds)));
        return parser.getSources();
    }

    /**
     * @param pageInfo the page to ask for, which moves on to it
     */
    @Override
    public List<NewsSource> getSourceForRecommendList(PageInfo pageInfo) throws ActionException {
        SourceListParser parser = new SourceListParser(false);
        parser.parserJson(requestServiceResource(protocolFactory.getSourceForRecommendList(pageInfo)));
        // Always moves on, with the last source's id as last id.
        moveOn(pageInfo, parser.getPageInfo(), lastSourceId(parser.getSources()));
        return parser.getSources();
    }

    /**
     * The sources that the signed-in user follows, all checked.
     */
    @Override
    public List<NewsSource> fetchFollowedSourceByAuth() throws ActionException {
        SourceListParser parser = new SourceListParser(true);
        parser.parserJson(requestServiceResource(protocolFactory.fetchFollowedSourceByAuth()));
        return parser.getSources();
    }

    @Override
    public List<NewsSource> fetchNewsSourceListByCate(long cateId, APageTaskMark pageTaskMark) throws ActionException {
        SourceListParser parser = new SourceListParser(false);
        // Paged by mark as the news lists are, with the last source's id as last id.
        parser.parserJson(requestServiceResource(protocolFactory.fetchNewsSourceListByCate(requestPage(pageTaskMark), cateId)));
        if (pageTaskMark.getTaskType() != 1) {
            moveOn(pageTaskMark.getPageInfo(), parser.getPageInfo(), lastSourceId(parser.getSources()));
        }
        return parser.getSources();
    }

    @Override
    public List<SourceCategory> fetchSourceCateList() throws ActionException {
        // The categories come back with their sources already filled in by SourceCategoryParser.
        SourceCategoryParser parser = new SourceCategoryParser();
        parser.parserJson(requestServiceResource(protocolFactory.fetchSourceCateList()));
        return parser.getCategories();
    }

    /**
     * @param optCode 1 follow, 2 unfollow
     */
    @Override
    public void changeSourceFollowStatus(NewsSource newsSource, int optCode) throws ActionException {
        // Only the source's id is sent; the NewsSource object itself is not changed here.
        acknowledge(protocolFactory.changeSourceFollowStatus(newsSource.getId(), optCode));
    }

    @Override
    public void submitSourcesSubscribeBatchByAuth(long[] sourceIds) throws ActionException {
        acknowledge(protocolFactory.submitSourcesSubscribeBatchByAuth(sourceIds));
    }

    /**
     * @param optCode 1 add, 2 remove
     */
    @Override
    public void changeFavouriteStatusByAuth(long newsId, int optCode) throws ActionException {
        acknowledge(protocolFactory.changeFavouriteStatusByAuth(newsId, optCode));
    }

    /**
     * @param contentBean the reason, a filter word of the cloud config
     */
    @Override
    public void dislikeReportByAuth(ContentBean contentBean, BaseNewsItem baseNewsItem) throws ActionException {
        // Sends the news id with the reason's id and type; the item's other fields are not sent.
        acknowledge(protocolFactory.dislikeReportByAuth(baseNewsItem.getNewsId(), contentBean.getId(), contentBean.getType()));
    }

    private SdkModelNewsParser fetchTrend(ProtocolWrap wrap, APageTaskMark pageTaskMark) throws ActionException {
        SdkModelNewsParser parser = new SdkModelNewsParser();
        parser.parserJson(requestServiceResource(wrap));
        // Only lastPage is copied, on every call including a refresh; pageIndex and lastId stay
        // untouched because the trend calls name their page (pageNo or newsId) themselves.
        pageTaskMark.getPageInfo().setLastPage(parser.getPageInfo().isLastPage());
        return parser;
    }

    @Override
    public NewsSummaryBundle2 fetchTrendNews(int pageSize, int pageNo, APageTaskMark aPageTaskMark) throws ActionException {
        SdkModelNewsParser parser = fetchTrend(protocolFactory.fetchTrendNews(pageSize, pageNo), aPageTaskMark);
        NewsSummaryBundle2 bundle = new NewsSummaryBundle2();
        // Read after fetchTrend has set lastPage from this answer.
        bundle.setFlag(!aPageTaskMark.isLoadEnd());
        bundle.setCountryInfo(parser.getCountryInfo());
        // Copied into a new list of the bundle's element type.
        bundle.setNewsSummaries(new ArrayList<SDKBaseNewsSummary>(parser.getSummaries()));
        return bundle;
    }

    @Override
    public NewsItemBundle fetchTrendUINews(long newsId, APageTaskMark aPageTaskMark) throws ActionException {
        SdkModelNewsParser parser = fetchTrend(protocolFactory.fetchTrendUINews(newsId), aPageTaskMark);
        NewsItemBundle bundle = new NewsItemBundle();
        bundle.setFlag(!aPageTaskMark.isLoadEnd());
        bundle.setCountryInfo(parser.getCountryInfo());
        // Copied into a new list typed as BaseNewsItem, the type this bundle holds.
        bundle.setNewsItems(new ArrayList<BaseNewsItem>(parser.getSummaries()));
        return bundle;
    }

    @Override
    public NewsSummaryBundle fetchTrendModelNews(long newsId, APageTaskMark aPageTaskMark) throws ActionException {
        SdkModelNewsParser parser = fetchTrend(protocolFactory.fetchTrendModelNews(newsId), aPageTaskMark);
        NewsSummaryBundle bundle = new NewsSummaryBundle();
        bundle.setHasMore(!aPageTaskMark.isLoadEnd());
        bundle.setCountryInfo(parser.getCountryInfo());
        // Unlike the other two trend calls, this one hands the parser's list over without a copy.
        bundle.setSummaryList(parser.getSummaries());
        return bundle;
    }
}
