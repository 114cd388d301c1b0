/*
 * Starts asynchronous service calls for the news client, with one public method per call; each
 * method returns the MobTask it started or joined. Every method follows the same steps. If MobTask
 * reports a task already running under the caller's mark, the listener is attached to that task.
 * Otherwise a task is built from a result handler chosen for the call, the listener and a name
 * equal to the method's own name, and is then executed against the inherited service with the
 * call's arguments. Exceptions are printed and never rethrown, so a failure shows up only as a
 * null or unexecuted return.
 */
package com.dalneno.android.news.task;

import com.dalneno.android.busybox.task.BaseTaskFactory;
import com.dalneno.android.comment.handler.PraiseNewsHandler;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.callback2.CoinCircleResultHandler;
import com.dalneno.android.news.callback2.IncomingCacheHandler;
import com.dalneno.android.news.callback2.InterestConfigHandler;
import com.dalneno.android.news.callback2.MarketJsDownloadHandler;
import com.dalneno.android.news.callback2.MissionListHandler;
import com.dalneno.android.news.callback2.MissionUpdateHandler;
import com.dalneno.android.news.callback2.MissionUserHandler;
import com.dalneno.android.news.callback2.NewsFlashItemHandler;
import com.dalneno.android.news.callback2.NewsFlashListHandler;
import com.dalneno.android.news.callback2.NewsRawHandler;
import com.dalneno.android.news.callback2.PushListHandler;
import com.dalneno.android.news.callback2.RecommendGroupHandler;
import com.dalneno.android.news.callback2.SharedPrefPairHandler;
import com.dalneno.android.news.callback2.SimpleResultHandler;
import com.dalneno.android.news.callback2.StickPushHandler;
import com.dalneno.android.news.callback2.StickPushRemoveHandler;
import com.dalneno.android.news.callback2.SystemInformsHandler;
import com.dalneno.android.news.callback2.UserIncomingHandler;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.DefaultResultHandler;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class NewsTaskFactory extends BaseTaskFactory {

    /**
     * Both arguments go straight to BaseTaskFactory. The application and service fields that every
     * method below uses are inherited rather than declared here, so this class keeps no state of
     * its own.
     */
    public NewsTaskFactory(AMApplication app, IService owner) {
        super(app, owner);
    }

    /**
     * 生成分享海报
     */
    public MobTask generateSharePoster(TaskResultListener listener, ATaskMark mark, BaseNewsItem.ShareInfo.PosterInfo posterInfo) {
        try {
            // Keying by mark means a repeat request under the same mark, made while the first is
            // still running, gets the existing task back with this listener attached. The new
            // posterInfo is not executed in that branch, so a different poster needs a different
            // mark.
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // The string matches this method's name. The fourth argument is null in every
                // createTask call in this class.
                MobTask task = createTask(new SimpleResultHandler(application, listener), mark, "generateSharePoster", null);
                task.execute(service, posterInfo);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means creating or executing the task threw, so callers must check the result before
        // using it.
        return null;
    }

    /**
     * 创建快捷方式
     */
    @Override
    public MobTask createShortCut(TaskResultListener listener, ATaskMark mark, int id, int type) {
        try {
            MobTask task;
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new DefaultResultHandler(application, listener), mark, "createShortCut", null);
                task.execute(service, id, type);
            }
            // The return sits inside the try. A throw from createTask or execute therefore skips
            // it, and the method falls through to return null.
            return task;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 推送统计
     */
    public MobTask pushStatistics(TaskResultListener listener, ATaskMark mark, int type, long pushId, int displayType) {
        // The task is declared before the try. If createTask succeeds but execute throws, the
        // caller still gets that unexecuted task back rather than null. Methods such as
        // generateSharePoster return null in the same case.
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new DefaultResultHandler(application, listener), mark, "pushStatistics", null);
                // The service receives type, pushId and displayType in that order, for example 1,
                // 5000L, 2. Swapping the two ints would still compile, so keep the order aligned
                // with the service side.
                task.execute(service, type, pushId, displayType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Only the branch that creates a task passes the event on. If several events share one mark
     * and a task for it is still running, the later events are attached as listeners and never
     * sent. Each event must therefore use its own mark to be recorded.
     */
    public MobTask recordLogs(TaskResultListener listener, ATaskMark mark, LogEvent event) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                // DefaultResultHandler is used where the caller needs no result shaping of its
                // own. The listener gets whatever that handler delivers.
                task = createTask(new DefaultResultHandler(application, listener), mark, "recordLogs", null);
                task.execute(service, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * The service is the only execute argument, so all input has to come from state the service
     * already holds.
     */
    public MobTask submitLogger(TaskResultListener listener, ATaskMark mark) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new DefaultResultHandler(application, listener), mark, "submitLogger", null);
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Like submitLogger, this call takes no arguments beyond the service. A DefaultResultHandler
     * carries the outcome back to the listener.
     */
    public MobTask checkLoggerLimit(TaskResultListener listener, ATaskMark mark) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new DefaultResultHandler(application, listener), mark, "checkLoggerLimit", null);
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * PushListHandler processes the pulled result in place of the default handler, so the listener
     * receives what that handler produces.
     */
    public MobTask pullMessage(TaskResultListener listener, ATaskMark mark) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new PushListHandler(application, listener), mark, "pullMessage", null);
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * This method has the same shape as pullMessage but uses StickPushHandler. Giving the two
     * calls different marks keeps them from attaching to each other's tasks.
     */
    public MobTask stickPullMessage(TaskResultListener listener, ATaskMark mark) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new StickPushHandler(application, listener), mark, "stickPullMessage", null);
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * StickPushRemoveHandler processes this result. The call itself sends nothing but the service.
     */
    public MobTask stickSourceMessage(TaskResultListener listener, ATaskMark mark) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new StickPushRemoveHandler(application, listener), mark, "stickSourceMessage", null);
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 下载图集图片
     */
    public MobTask downloadGalleryImage(TaskResultListener listener, ATaskMark mark, String url, String imagePath) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new DefaultResultHandler(application, listener), mark, "downloadGalleryImage", null);
                // The mark is used for de-duplication and is also passed to the service as the
                // first argument, ahead of url and imagePath. The service therefore sees the same
                // mark the caller supplied.
                task.execute(service, mark, url, imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 点赞
     */
    public MobTask praiseNews(TaskResultListener listener, ATaskMark mark, long newsId) {
        // Two praise calls for different news items under one mark would collapse into one task
        // while the first runs. In that case the second newsId is never sent.
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // PraiseNewsHandler is imported from the comment package rather than callback2, so
                // its behaviour is defined outside this news module.
                MobTask task = createTask(new PraiseNewsHandler(application, listener), mark, "praiseNews", null);
                task.execute(service, newsId);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提交推送别名
     */
    public MobTask submitPushAlias(TaskResultListener listener, ATaskMark mark, String alias) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // The alias is forwarded unchanged. Repeat submissions under a running mark are
                // merged into the first one.
                MobTask task = createTask(new DefaultResultHandler(application, listener), mark, "submitPushAlias", null);
                task.execute(service, alias);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取incoming列表
     */
    public MobTask fetchIncomingList(TaskResultListener listener, APageTaskMark mark) {
        // This method requires an APageTaskMark rather than a plain ATaskMark. The mark is handed
        // to the service as its only argument, so any page information it holds travels with the
        // request.
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                MobTask task = createTask(new IncomingCacheHandler(application, listener), mark, "fetchIncomingList", null);
                task.execute(service, mark);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提交任务
     */
    public MobTask postMissionItem(TaskResultListener listener, ATaskMark mark, MissionItem missionItem, NewsSubmitBaseInfoItem baseInfoItem) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // The service receives missionItem first and then baseInfoItem.
                // MissionUpdateHandler processes the returned result.
                MobTask task = createTask(new MissionUpdateHandler(application, listener), mark, "postMissionItem", null);
                task.execute(service, missionItem, baseInfoItem);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取任务列表
     */
    public MobTask fetchMissionList(TaskResultListener listener, ATaskMark mark) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // MissionListHandler processes the list result. No arguments are sent besides the
                // service.
                MobTask task = createTask(new MissionListHandler(application, listener), mark, "fetchMissionList", null);
                task.execute(service);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提交邀请码
     */
    public MobTask submitInvitationCode(TaskResultListener listener, ATaskMark mark, String invitationCode) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // The invitation code goes out as the only argument. MissionUserHandler, not the
                // default handler, delivers the result.
                MobTask task = createTask(new MissionUserHandler(application, listener), mark, "submitInvitationCode", null);
                task.execute(service, invitationCode);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取我的incoming
     */
    public MobTask fetchMyIncoming(TaskResultListener listener, ATaskMark mark) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // UserIncomingHandler processes the result, while fetchIncomingList uses
                // IncomingCacheHandler and a page mark instead.
                MobTask task = createTask(new UserIncomingHandler(application, listener), mark, "fetchMyIncoming", null);
                task.execute(service);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取系统通知未读数
     */
    public MobTask fetchSystemInformsUnReadCount(TaskResultListener listener, ATaskMark mark, String param) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // param is forwarded as given. DefaultResultHandler delivers the count result.
                MobTask task = createTask(new DefaultResultHandler(application, listener), mark, "fetchSystemInformsUnReadCount", null);
                task.execute(service, param);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取系统通知列表
     */
    public MobTask fetchSystemInformsList(TaskResultListener listener, APageTaskMark mark) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // As in fetchIncomingList, the page mark is both the de-duplication key and the
                // service argument.
                MobTask task = createTask(new SystemInformsHandler(application, listener), mark, "fetchSystemInformsList", null);
                task.execute(service, mark);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提交快讯看涨或看跌
     */
    public MobTask submitNewsFlashBullishOrBearish(TaskResultListener listener, ATaskMark mark, int type, long messageId) {
        try {
            MobTask task;
            // A local task variable is assigned in either branch and returned inside the try. Any
            // exception still ends in the null return below.
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new DefaultResultHandler(application, listener), mark, "submitNewsFlashBullishOrBearish", null);
                // The service receives type and then messageId, for example 1 and 123L.
                task.execute(service, type, messageId);
            }
            return task;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 快讯内容
     */
    public MobTask getNewsFlashItemInfo(TaskResultListener listener, ATaskMark mark, long newsId) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // NewsFlashItemHandler processes the result for the single newsId sent.
                MobTask task = createTask(new NewsFlashItemHandler(application, listener), mark, "getNewsFlashItemInfo", null);
                task.execute(service, newsId);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取替换host信息
     */
    public MobTask fetchReplaceHost(TaskResultListener listener, ATaskMark mark) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // SharedPrefPairHandler processes the result. The request carries no arguments
                // beyond the service.
                MobTask task = createTask(new SharedPrefPairHandler(application, listener), mark, "fetchReplaceHost", null);
                task.execute(service);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据key获取值
     */
    public MobTask getValueByKey(TaskResultListener listener, ATaskMark mark, String key) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // The key is given both to the handler and to the service call, so the handler
                // holds the same key the request was made with.
                MobTask task = createTask(new InterestConfigHandler(application, listener, key), mark, "getValueByKey", null);
                task.execute(service, key);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取推荐组列表
     */
    public MobTask fetchRecommendGroup(TaskResultListener listener, ATaskMark mark) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // RecommendGroupHandler processes the group list. The call sends nothing but the
                // service.
                MobTask task = createTask(new RecommendGroupHandler(application, listener), mark, "fetchRecommendGroup", null);
                task.execute(service);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取二维码链接
     */
    public MobTask fetchNewsFlashErCodeUrl(TaskResultListener listener, ATaskMark mark) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // NewsRawHandler processes this result instead of the default handler.
                MobTask task = createTask(new NewsRawHandler(application, listener), mark, "fetchNewsFlashErCodeUrl", null);
                task.execute(service);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取市场JS文件下载
     */
    public MobTask fetchMarketJsDownLoad(TaskResultListener listener, ATaskMark mark, String path) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // The path is forwarded unchanged as the only argument, and
                // MarketJsDownloadHandler processes the result.
                MobTask task = createTask(new MarketJsDownloadHandler(application, listener), mark, "fetchMarketJsDownLoad", null);
                task.execute(service, path);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取快讯频道列表
     */
    public MobTask fetchNewsFlashChannelListById(TaskResultListener listener, APageTaskMark mark, long min, long max, int limit) {
        // The task is declared outside the try. As in pushStatistics, a created task whose execute
        // threw is still returned.
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new NewsFlashListHandler(application, listener), mark, "fetchNewsFlashChannelListById", null);
                // The service receives the mark followed by min, max and limit. For example, min
                // 100, max 200 and limit 20 arrive as mark, 100L, 200L, 20.
                task.execute(service, mark, min, max,
                        limit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 币圈抓取
     */
    public MobTask fetchCoinCircle(TaskResultListener listener, APageTaskMark mark) {
        // The mark is passed as the service argument, and CoinCircleResultHandler processes the
        // result. A task created before a failing execute is still returned.
        MobTask task = null;
        try {
            if (MobTask.isRunning(mark)) {
                task = attachToRunningTask(listener, mark);
            } else {
                task = createTask(new CoinCircleResultHandler(application, listener), mark, "fetchCoinCircle", null);
                task.execute(service, mark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 提交币圈点赞
     */
    public MobTask submitCoinCirclePraise(TaskResultListener listener, ATaskMark mark, long id, int operation, String commentId) {
        try {
            if (MobTask.isRunning(mark)) {
                return attachToRunningTask(listener, mark);
            } else {
                // The service receives id, operation and commentId in that order.
                // DefaultResultHandler delivers the outcome, and a failure returns null.
                MobTask task = createTask(new DefaultResultHandler(application, listener), mark, "submitCoinCirclePraise", null);
                task.execute(service, id, operation, commentId);
                return task;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
