package com.dalneno.android.news.log.exposure;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs how long each news row of a list is on screen. A row counts from when it is attached, or
 * from when the list becomes visible again, until it is detached or the list is hidden; then one
 * SHOW record with that stay time goes to the action log, with the list type as resource type.
 */
public class ExposureLogger {

    private final NewsApplication app;
    private final DataSource dataSource;
    private final ATaskMark taskMark;
    private final int listType;

    /**
     * The news id of each attached row, by the item's key id.
     */
    private final Map<Long, Long> attached = new HashMap<Long, Long>();

    /**
     * Since when each attached row has been on screen, while the list is visible.
     */
    private final Map<Long, Long> shownSince = new HashMap<Long, Long>();

    private boolean visible = true;

    public ExposureLogger(NewsApplication app, DataSource dataSource, ATaskMark taskMark, int listType) {
        this.app = app;
        this.dataSource = dataSource;
        this.taskMark = taskMark;
        this.listType = listType;
    }

    public void onItemAttached(long newsId, long keyId) {
        attached.put(keyId, newsId);
        if (visible) {
            shownSince.put(keyId, System.currentTimeMillis());
        }
    }

    public void onItemDetached(long keyId) {
        report(keyId);
        attached.remove(keyId);
    }

    /**
     * Hiding the list ends the exposure of every attached row; showing it starts them again.
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            long now = System.currentTimeMillis();
            for (Long keyId : attached.keySet()) {
                shownSince.put(keyId, now);
            }
        } else {
            for (Long keyId : new ArrayList<Long>(shownSince.keySet())) {
                report(keyId);
            }
        }
    }

    private void report(long keyId) {
        Long since = shownSince.remove(keyId);
        if (since == null) {
            return;
        }
        long newsId = attached.get(keyId);
        long requestId = 0;
        Map<String, String> params = null;
        BaseNewsItem item = findItem(keyId);
        if (item != null) {
            requestId = item.getRequestId();
            BaseNewsItemExtra extra = item.getExtraInfo() == null ? null : item.getExtraInfo().get(taskMark);
            params = extra == null ? null : extra.getExtraParams();
        }
        app.getLogger().log(new LogEvent(ActionCode.SHOW.getCode(), listType, since, newsId,
                LogEvent.getLoggerDetailElement(System.currentTimeMillis() - since),
                LogEvent.getLoggerExtraElement(requestId, params)));
    }

    /**
     * The news item of the list with that key id, or null when the list no longer holds it.
     */
    private BaseNewsItem findItem(long keyId) {
        for (int i = 0, count = dataSource.getCount(taskMark); i < count; i++) {
            Identifiable item = dataSource.getItem(taskMark, i);
            if (item instanceof BaseNewsItem && item.getId() == keyId) {
                return (BaseNewsItem) item;
            }
        }
        return null;
    }
}
