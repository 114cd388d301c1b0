/*
 * Splits a task's string result at underscores and saves the first two parts to shared preferences
 * as a pair.
 */
package com.dalneno.android.news.callback2;

import android.text.TextUtils;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 保存以"_"分隔的两段配置值
 */
public class SharedPrefPairHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public SharedPrefPairHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        String Pair = (String) taskResult.getResult();

        if (!TextUtils.isEmpty(Pair)) {
            // For "a_b_c" the parts are a, b and c, and only a and b are saved. Both "a" and "a_"
            // split into one part, so nothing is saved for them.
            String[] PairStr = Pair.split("_");
            if (PairStr.length > 1) {
                newsApplication.getSharedPrefManager().savePairFirst(PairStr[0]);
                newsApplication.getSharedPrefManager().savePairSecond(PairStr[1]);
            }
        }
    }

}
