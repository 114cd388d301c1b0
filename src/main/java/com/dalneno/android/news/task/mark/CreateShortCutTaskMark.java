package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks putting the app's launcher shortcut on the home screen (createShortCut).
 */
public class CreateShortCutTaskMark extends ATaskMark {
}
