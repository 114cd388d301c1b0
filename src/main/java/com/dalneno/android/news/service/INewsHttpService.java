package com.dalneno.android.news.service;

import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.android.busybox.service.IBusyBoxHttpService;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.bean.CoinCircleItem;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;

/**
 * NewsHttpService 数据类请求
 */

public interface INewsHttpService extends IBusyBoxHttpService {

    /**
     * 服务器日志上报
     */
    void submitLogger(List<String> logs) throws ActionException;

    /**
     * 统计接口
     */
    void pushStatistics(int pushType, long messageId, int operation) throws ActionException;

    /**
     * 拉取消息
     */
    List<PushMessageBean> pullMessage() throws ActionException;

    /**
     * 拉取置顶消息
     */
    List<BaseNewsItem> stickPullMessage() throws ActionException;

    /**
     * 来源推荐
     */
    List<BaseNewsItem> stickSourceMessage() throws ActionException;

    /**
     * 点赞接口
     */
    void praiseNews(long newsId) throws ActionException;

    /**
     * 提交推送别名
     */
    void submitPushAlias(String token) throws ActionException;

    /**
     * 收入动态
     */
    List<IncomingItem> fetchIncomingList(APageTaskMark taskMark)
            throws ActionException;

    /**
     * 下载邀请海报图片
     */
    String downloadShareBasePoster(String url) throws ActionException;

    /**
     * 任务列表
     */
    List<MissionItem> fetchMissionList() throws ActionException;

    /**
     * 任务提交
     *
     * @param info        base info
     */
    MissionItem postMissionItem(MissionItem missionItem, NewsSubmitBaseInfoItem info)
            throws ActionException;

    /**
     * 提交邀请码
     */
    MissionItem submitInvitationCode(String invitationCode) throws ActionException;

    /**
     * 获取我的收益
     */
    UserIncomingItem fetchMyIncoming() throws ActionException;

    /**
     * 系统消息条数
     */
    int fetchSystemInformsUnReadCount(String groupId) throws ActionException;

    /**
     * 系统通知列表
     */
    List<SystemInformsItem> fetchSystemInformsList(APageTaskMark taskMark)
            throws ActionException;

    /**
     * 利空,利好提交
     */
    void submitNewsFlashBullishOrBearish(int type, long newsId) throws ActionException;

    /**
     * 利空，利好 ,根据新闻id获取详情
     */
    NewsFlashItem getNewsFlashItemInfo(long newsId) throws ActionException;

    /**
     * 获取开关
     */
    String getValueByKey(String key) throws ActionException;

    /**
     * 获取推荐列表
     */
    List<com.dalneno.android.auth.bean.GroupItem> fetchRecommendGroup() throws ActionException;

    /**
     * 获取"白名单,新闻源"域名替换
     */
    String fetchReplaceHost() throws ActionException;

    /**
     * 获取快讯二维码地址
     */
    String fetchNewsFlashErCodeUrl() throws ActionException;

    /**
     * 获取 market js 内容
     */
    String fetchMarketJsDownLoad(String jsHost) throws ActionException;

    /**
     * 获取快讯各个频道的新闻列表
     */
    List<BaseNewsItem> fetchNewsFlashChannelListById(APageTaskMark taskMark, long channelId,
                                                     long lastId, int direction) throws ActionException;

    /**
     * 获取币圈新闻列表
     */
    List<CoinCircleItem> fetchCoinCircle(APageTaskMark taskMark) throws ActionException;

    /**
     * 群列表点赞请求
     */
    void submitCoinCirclePraise(long newsId, int type, String groupId) throws ActionException;
}
