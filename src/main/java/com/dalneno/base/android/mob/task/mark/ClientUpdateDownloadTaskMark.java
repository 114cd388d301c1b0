package com.dalneno.base.android.mob.task.mark;

/**
 * Marks the check for a newer client version (checkClientUpdateDownload).
 */
public class ClientUpdateDownloadTaskMark extends ATaskMark {
}
