package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * 描述：查询快讯
 */
public class FetchNewsFlashTaskMark extends APageTaskMark {
}
