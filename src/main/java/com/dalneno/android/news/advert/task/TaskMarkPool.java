/*
 * Caches task marks so that the same logical request always gets the same mark object, which lets
 * the dispatcher recognise a request that is already running. Single-instance marks live in one
 * map, keyed by the mark's simple class name. Ad-data marks live in another, keyed by the ad code
 * as a decimal string. Each getter creates and stores its mark on first use, and reinitForLongLive
 * empties both maps so that later calls create new marks.
 */
package com.dalneno.android.news.advert.task;

import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.advert.task.mark.FetchAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.InitAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.SubmitReferrerTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

public class TaskMarkPool extends com.dalneno.base.android.mob.task.TaskMarkPool {

    /**
     * Holds one entry per mark class; for example, the submit mark is stored under
     * "SubmitReferrerTaskMark".
     */
    private Map<String, ATaskMark> singleMarks = new HashMap<>();
    /**
     * Keyed by String.valueOf(adCode), so code 1024 is stored under "1024" and each code keeps its
     * own mark.
     */
    private Map<String, ATaskMark> dataMarks = new HashMap<>();

    public TaskMarkPool() {
    }

    @Override
    public void reinitForLongLive() {
        // Marks handed out before this call stay valid for their holders but are no longer
        // returned by the getters.
        singleMarks.clear();
        dataMarks.clear();
    }

    public FetchAdDataTaskMark getFetchAdDataTaskMark(long adCode) {
        String key = String.valueOf(adCode);
        FetchAdDataTaskMark taskMark = (FetchAdDataTaskMark) dataMarks.get(key);
        if (taskMark == null) {
            taskMark = new FetchAdDataTaskMark(adCode);
            dataMarks.put(key, taskMark);
        }
        return taskMark;
    }

    public FetchAdSourceTaskMark getFetchAdSourceTaskMark() {
        String key = FetchAdSourceTaskMark.class.getSimpleName();
        FetchAdSourceTaskMark taskMark = (FetchAdSourceTaskMark) singleMarks.get(key);
        if (taskMark == null) {
            taskMark = new FetchAdSourceTaskMark();
            singleMarks.put(key, taskMark);
        }
        return taskMark;
    }

    public InitAdSourceTaskMark getInitAdSourceTaskMark() {
        String key = InitAdSourceTaskMark.class.getSimpleName();
        InitAdSourceTaskMark taskMark = (InitAdSourceTaskMark) singleMarks.get(key);
        if (taskMark == null) {
            taskMark = new InitAdSourceTaskMark();
            singleMarks.put(key, taskMark);
        }
        return taskMark;
    }

    public SubmitReferrerTaskMark getSubmitReferrerTaskMark() {
        String key = SubmitReferrerTaskMark.class.getSimpleName();
        SubmitReferrerTaskMark taskMark = (SubmitReferrerTaskMark) singleMarks.get(key);
        if (taskMark == null) {
            taskMark = new SubmitReferrerTaskMark();
            singleMarks.put(key, taskMark);
        }
        return taskMark;
    }
}
