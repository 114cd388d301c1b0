package com.dalneno.android.news.log;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The action log. Each event is written off the main thread as one JSON line of the log file
 * (recordLogs). Every two minutes, LogReportReceiver has reportRecords check the file's limits and
 * post its lines to the log server (checkLoggerLimit, then submitLogger); the file is emptied once
 * the server has them. A file older than three days or bigger than 100 KB is dropped unsent.
 */
public class NewsLogger {

    private final NewsApplication application;

    private final File logFile;

    public NewsLogger(NewsApplication application) {
        this.application = application;
        this.logFile = new File(application.getFilesDir(), "log" + File.separator + "news_log.txt");
    }

    /**
     * Starts the three-day window of the log file when none has been started yet.
     */
    public void start() {
        if (application.getContentModule().getNewsContentSharedPrefManager().getLoggerCreateTime() == 0) {
            application.getContentModule().getNewsContentSharedPrefManager().setLoggerCreateTime(System.currentTimeMillis());
        }
    }

    /**
     * Records the event. Each record gets its own task mark, so records made while another is
     * written are not dropped.
     */
    public void log(LogEvent event) {
        application.getServiceWrapper().recordLogs(null, application.getTaskMarkPool().getRecordLogTaskMark(), event);
    }

    /**
     * Sends what the log file holds, when there is a network to send it on.
     */
    public void reportRecords() {
        if (NetworkChecker.isNetworkAvailable()) {
            application.getServiceWrapper().checkLoggerLimit(null, application.getTaskMarkPool().getCheckLoggerLimitTaskMark());
        }
    }

    public String getLogFilePath() {
        return logFile.getAbsolutePath();
    }

    /**
     * Appends one record as a line. Runs on the record tasks' threads, hence synchronized with
     * clearLog.
     */
    public synchronized void writeLog(String record) {
        FileWriter writer = null;
        try {
            File dir = logFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            writer = new FileWriter(logFile, true);
            writer.write(record);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empties the log and starts a new three-day window.
     */
    public synchronized void clearLog() {
        logFile.delete();
        application.getContentModule().getNewsContentSharedPrefManager().setLoggerCreateTime(System.currentTimeMillis());
    }
}
