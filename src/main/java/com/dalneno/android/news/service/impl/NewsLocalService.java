/*
 * Acts as the app's local service layer, and most public methods simply forward to the
 * NewsHttpService passed to the constructor. The methods that do local work handle four jobs:
 * creating a launcher shortcut, uploading and trimming the application logger's file, copying a
 * Glide-downloaded gallery image into a chosen directory, and building a share poster by drawing a
 * QR code, a circular avatar and text onto a base image. The base image comes from a path cached
 * in shared preferences, a file named by the poster URL's hash, or a fresh download, and the
 * result is saved to the poster directory. Both the superclass and the httpService field receive
 * the same HTTP service instance.
 */
package com.dalneno.android.news.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.android.busybox.service.impl.BusyBoxLocalService;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.CoinCircleItem;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.service.INewsLocalService;
import com.dalneno.android.news.task.mark.DownloadGalleryImageTaskMark;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.util.QrCodeHelper;
import com.dalneno.android.news.util.shortcut.ShortcutUtil;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.BitmapSaver;
import com.dalneno.base.android.mob.util.StorageUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsLocalService extends BusyBoxLocalService implements INewsLocalService {

    /**
     * Same object as the application passed to the constructor, narrowed to NewsApplication for
     * the logger, preferences and directory accessors used below.
     */
    private NewsApplication newsApplication;
    private NewsHttpService httpService;
    /**
     * Depth at which deleteFiles actually deletes; calls with a smaller depth return at once.
     */
    private static final int FILE_DEEP_LAST = 1;

    public NewsLocalService(NewsHttpService httpService, AMApplication application) {
        super(httpService, application);
        this.httpService = httpService;
        // The cast requires the application to be a NewsApplication; any other AMApplication
        // throws ClassCastException here.
        this.newsApplication = (NewsApplication) application;
    }

    // Walks down to the given depth and deletes every file there that is not in oldNames,
    // then removes directories left empty.
    private void deleteFiles(final List<String> oldNames, String path, int deep) {
        // A depth of 0 or below means there is nothing to visit, so the call does nothing.
        if (deep < FILE_DEEP_LAST) {
            return;
        }
        File rootFolder = new File(path);
        // At the last level every entry not in oldNames is passed to StorageUtil.deleteDirectory,
        // directories included.
        if (deep == FILE_DEEP_LAST) {
            File[] files = rootFolder.listFiles(new FileFilter() {

                @Override
                public boolean accept(File arg0) {
                    // Matching uses absolute paths, so oldNames must hold absolute paths; an entry
                    // given in another form will not match and that file is deleted.
                    return !oldNames.contains(arg0.getAbsolutePath());
                }
            });
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file != null) {
                        StorageUtil.deleteDirectory(file.getPath());
                    }
                }
            }
        } else {
            File[] folders = rootFolder.listFiles();
            // Example: starting at root with deep 3 recurses into root's subdirectories at 2, then
            // into theirs at 1, where the non-kept entries are deleted, three levels below root;
            // plain files at higher levels are skipped by the isDirectory check.
            int deepCount = deep - 1;
            if (folders != null && folders.length != 0) {
                for (File file : folders) {
                    if (file != null && file.isDirectory()) {
                        deleteFiles(oldNames, file.getAbsolutePath(), deepCount);
                        // Runs after the recursion, so a directory whose contents were all removed
                        // is deleted on the way back up; non-empty ones stay.
                        if (file.listFiles() != null && file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void createShortCut(int drawableId, int titleId) throws ActionException {
        // The shortcut is built from the inherited imContext and always launches SplashActivity.
        ShortcutUtil.addShortcut(imContext, drawableId, titleId, SplashActivity.class);
    }

    /**
     * Reads the whole log file into memory line by line; if the file does not exist, infos stays
     * empty and nothing is sent or cleared.
     */
    public void submitLogger() throws ActionException {
        List<String> infos = new ArrayList<>();
        FileReader fr = null;
        BufferedReader bfr = null;
        long size = 0;
        try {
            String oldLogPath = newsApplication.getLogger().getLogFilePath();
            File oldLogFile = new File(oldLogPath);
            if (oldLogFile.exists()) {
                fr = new FileReader(oldLogPath);
                bfr = new BufferedReader(fr);
                // The length is captured before reading so that an IOException report can include
                // the file size.
                size = oldLogFile.length();
                String str = bfr.readLine();
                while (str != null) {
                    infos.add(str);
                    str = bfr.readLine();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("net:").append(NetworkChecker.getNetworkType(newsApplication)).append(" ")
                    .append("size:").append(size)
                    .append("error:").append("IOException");
            newsApplication.recordGA("data", "server log - output",
                    String.format("failed : %s", stringBuilder.toString()));
            // Any read failure ends the call with error code 10 after recording the network type
            // and size; nothing is uploaded.
            throw new ActionException(10, "local service submitLogger failed");
        } finally {
            // Closing the BufferedReader also closes the wrapped FileReader, so fr needs no
            // separate close.
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // If httpService.submitLogger throws, the clearLog call is never reached, so the lines
        // remain for a later attempt.
        if (!infos.isEmpty()) {
            httpService.submitLogger(infos);//上传记录的日志
            if (MobLog.DEBUG) {
                MobLog.d("record-log", "post success===" + String.valueOf(infos.size()));
            }
            newsApplication.getLogger().clearLog();//日志上传成功后清空
        }
    }

    @Override
    public void checkLoggerLimit() throws ActionException {
        //日志文件大于100k，则清除数据库
        if (StorageUtil.getSize(newsApplication.getLogger().getLogFilePath()) >= 1024 * 100) {
            newsApplication.getLogger().clearLog();
        }
        // 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, which still fits in an int; age is measured
        // from the stored logger creation time.
        if (System.currentTimeMillis()
                - newsApplication.getContentModule().getNewsContentSharedPrefManager().getLoggerCreateTime()
                >= 1000 * 60 * 60 * 24 * 3) {//上次清数据库与当前时间相隔三天
            newsApplication.getLogger().clearLog();
        }
        // Submission follows either way, so after a clear there may be little or nothing left to
        // send.
        submitLogger();
    }

    public void recordLogs(LogEvent logEvent) {
        // Each event is stored as one JSON string through the application logger.
        newsApplication.getLogger().writeLog(logEvent.toJsonString());
    }

    public void pushStatistics(int type, long msgId, int pushType) throws ActionException {
        httpService.pushStatistics(type, msgId, pushType);
    }

    public List<PushMessageBean> pullMessage() throws ActionException {
        return httpService.pullMessage();
    }

    public List<BaseNewsItem> stickPullMessage() throws ActionException {
        return httpService.stickPullMessage();
    }

    public List<BaseNewsItem> stickSourceMessage() throws ActionException {
        return httpService.stickSourceMessage();
    }


    public String downloadGalleryImage(ATaskMark taskMark, String url, String path) throws ActionException {
        String imagePath = null;
        try {
            // Integer.MIN_VALUE for both sizes asks Glide for the original size, and get() blocks
            // until the download finishes, so this must run off the main thread.
            File downLoadFile = Glide.with(imContext).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            File parentFile = new File(path);
            boolean isMakeDir = true;
            if (!parentFile.exists()) {
                isMakeDir = parentFile.mkdirs();
            }
            // Despite its name, isDeleteFile holds whether storage has room for the downloaded
            // file's size.
            boolean isDeleteFile = StorageUtil.hasEnoughSpace(StorageUtil.getSize(downLoadFile.getPath()));
            // The copy happens only when the directory exists and there is enough space; otherwise
            // imagePath stays null and one of the throws below fires.
            if (isMakeDir && isDeleteFile) {
                // The task mark must be a DownloadGalleryImageTaskMark; any other type throws
                // ClassCastException, which the catch reports as the general save failure.
                DownloadGalleryImageTaskMark downloadGalleryImageTaskMark =
                        (DownloadGalleryImageTaskMark) taskMark;
                long id = downloadGalleryImageTaskMark.getNewsId();
                int index = downloadGalleryImageTaskMark.getIndex();
                // The index is zero-based but the name is one-based: news id 42 at index 0 gives
                // "42_1.jpg".
                String fileName = id + "_" + (index + 1) + ".jpg";
                File toFile = new File(parentFile, fileName);
                StorageUtil.copyToFile(new FileInputStream(downLoadFile), toFile);
                imagePath = toFile.getAbsolutePath();
            }
            // Low space is thrown as a bare ActionException so that the catch picks the low-memory
            // message.
            if (!isDeleteFile) {
                throw new ActionException();
            }
            // A failed mkdirs is thrown as a plain Exception, which the catch maps to the general
            // failure message.
            if (!isMakeDir) {
                throw new Exception();
            }
            return imagePath;
        } catch (Exception e) {
            // Every failure leaves with error code 11; only ActionException instances get the
            // low-memory text.
            if (e instanceof ActionException) {
                throw new ActionException(11, imContext.getResources().getString(R.string.news_detail_save_gallery_low_memory), e);
            } else {
                throw new ActionException(11, imContext.getResources().getString(R.string.news_detail_save_gallery_fail), e);
            }
        }
    }

    public void praiseNews(long id) throws ActionException {
        httpService.praiseNews(id);
    }

    public void submitPushAlias(String alias) throws ActionException {
        httpService.submitPushAlias(alias);
    }

    public List<IncomingItem> fetchIncomingList(APageTaskMark taskMark) throws ActionException {
        return httpService.fetchIncomingList(taskMark);
    }

    public String downloadShareBasePoster(String shareBasePosterUrl) throws ActionException {
        return httpService.downloadShareBasePoster(shareBasePosterUrl);
    }

    @Override
    public String generateSharePoster(BaseNewsItem.ShareInfo.PosterInfo posterInfo) throws ActionException {
        String filePath = null;
        // The preference keyed by the poster URL holds a previously stored base image path; a
        // non-empty value skips the directory check and download.
        String posterCachePath = newsApplication.getSharedPrefManager().getStringPref(posterInfo.getPosterUrl());
        if (!TextUtils.isEmpty(posterCachePath)) {
            filePath = jointBitmap(posterInfo, posterCachePath);
        } else {
            String storagePath = newsApplication.getMobManager().getPosterDir();
            // The name is the URL's String.hashCode plus ".jpg"; hashCode can be negative, giving
            // names like "-123.jpg".
            String fileName = posterInfo.getPosterUrl().hashCode() + ".jpg";
            // Plain concatenation means getPosterDir must end with a separator for the file to
            // land inside that directory.
            storagePath += fileName;
            File checkImageFile = new File(storagePath);
            if (!checkImageFile.exists()) {
                // Downloads only when the hashed file is absent and composes from whatever path
                // the HTTP service returns.
                posterCachePath = downloadShareBasePoster(posterInfo.getPosterUrl());
                filePath = jointBitmap(posterInfo, posterCachePath);
            } else {
                filePath = jointBitmap(posterInfo, checkImageFile.getAbsolutePath());
            }
        }

        // Null whenever jointBitmap could not build or save the poster.
        return filePath;
    }

    @Nullable
    private String jointBitmap(BaseNewsItem.ShareInfo.PosterInfo posterInfo, String baseBitmapCachePath) {
        FileInputStream fileInputStream = null;
        try {
            // An empty path, for example when the download returned nothing, yields no poster.
            if (TextUtils.isEmpty(baseBitmapCachePath)) {
                return null;
            } else {
                fileInputStream = new FileInputStream(baseBitmapCachePath);
                Bitmap fileBitmap = BitmapFactory.decodeStream(fileInputStream);
                if (!TextUtils.isEmpty(posterInfo.getErCode())) {
                    // A width or height of 0 falls back to 200 pixels for the QR code.
                    int width = posterInfo.getErCodeWidth() == 0 ? 200 : posterInfo.getErCodeWidth();
                    int height = posterInfo.getErCodeHeight() == 0 ? 200 : posterInfo.getErCodeHeight();
                    Bitmap qrCodeBitmap = QrCodeHelper.getInstance().createQrCode(posterInfo.getErCode(), width, height);
                    fileBitmap = QrCodeHelper.getInstance().overlayBitmap(fileBitmap, qrCodeBitmap, new PointF(posterInfo.getxPixel(), posterInfo.getyPixel()));
                }
                Bitmap avatarBitmap = null;
                try {
                    // The avatar is loaded synchronously, center-cropped to 110x110; a failure is
                    // only printed, so the poster is still produced without an avatar.
                    avatarBitmap = Glide.with(application).load(posterInfo.getAvatar())
                            .asBitmap()
                            .centerCrop()
                            .into(110, 110)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Layers are drawn in a fixed order: QR code, then avatar, then income text, then
                // nickname, so later layers cover earlier ones where they overlap.
                if (avatarBitmap != null) {
                    Bitmap avatarCircleBitmap = BitmapSaver.toCircleBitmap(application, avatarBitmap, true, 1);
                    fileBitmap = QrCodeHelper.getInstance().overlayBitmap(fileBitmap, avatarCircleBitmap, new PointF(posterInfo.getAvatarXPixel(), posterInfo.getAvatarYPixel()));
                }
                if (!TextUtils.isEmpty(posterInfo.getIncome())) {
                    Canvas canvas = new Canvas(fileBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(82f);
                    paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
                    paint.setTextAlign(Paint.Align.CENTER);
                    Rect rect = new Rect();
                    paint.getTextBounds(posterInfo.getIncome(), 0, posterInfo.getIncome().length(), rect);
                    // With CENTER alignment, x is the horizontal middle, so the text is centered
                    // on the poster; a 750-pixel-wide image gives x = 375.
                    int x = (canvas.getWidth()) / 2;
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    // Font ascent is negative, so subtracting it moves the baseline below the
                    // given top edge; for example, yIncomePixel 400 with ascent -76 gives y = 476,
                    // so the text's top sits near 400.
                    int y = (int) (posterInfo.getyIncomePixel() - fontMetrics.ascent);

                    canvas.drawText(posterInfo.getIncome(), x, y, paint);
                }
                if (!TextUtils.isEmpty(posterInfo.getNickName())) {
                    Canvas canvas = new Canvas(fileBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(32f);
                    paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
                    paint.setTextAlign(Paint.Align.LEFT);
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    // Same top-edge conversion as the income text, but left-aligned starting at
                    // nickNameXPixel.
                    int y = (int) (posterInfo.getNickNameYPixel() - fontMetrics.ascent);
                    canvas.drawText(posterInfo.getNickName(), posterInfo.getNickNameXPixel(), y, paint);
                }
                // The composed bitmap is written into the poster directory, and the returned path
                // is what generateSharePoster hands back.
                return BitmapSaver.save(fileBitmap, newsApplication.getMobManager().getPosterDir(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The base image stream is closed whether the poster succeeded, failed or returned
            // early.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public List<MissionItem> fetchMissionList() throws ActionException {
        return httpService.fetchMissionList();
    }

    /**
     * Sends the finished mission together with the base submit info and returns the MissionItem
     * the HTTP service produces.
     */
    public MissionItem postMissionItem(MissionItem hasFinishItem, NewsSubmitBaseInfoItem newsSubmitBaseInfoItem) throws ActionException {
        return httpService.postMissionItem(hasFinishItem, newsSubmitBaseInfoItem);
    }

    public MissionItem submitInvitationCode(String code) throws ActionException {
        return httpService.submitInvitationCode(code);
    }

    public UserIncomingItem fetchMyIncoming() throws ActionException {
        return httpService.fetchMyIncoming();
    }

    /**
     * The sign string is passed through unchanged; the count is whatever the HTTP service reports.
     */
    public int fetchSystemInformsUnReadCount(String appOpenIdSign) throws ActionException {
        return httpService.fetchSystemInformsUnReadCount(appOpenIdSign);
    }

    public List<SystemInformsItem> fetchSystemInformsList(APageTaskMark taskMark) throws ActionException {
        return httpService.fetchSystemInformsList(taskMark);
    }

    public void submitNewsFlashBullishOrBearish(int newsFlashType, long newsFlashId) throws ActionException {
        httpService.submitNewsFlashBullishOrBearish(newsFlashType, newsFlashId);
    }

    public NewsFlashItem getNewsFlashItemInfo(long newsFlashId) throws ActionException {
        return httpService.getNewsFlashItemInfo(newsFlashId);
    }

    public String getValueByKey(String key) throws ActionException {
        return httpService.getValueByKey(key);
    }

    public List<GroupItem> fetchRecommendGroup() throws ActionException {
        return httpService.fetchRecommendGroup();
    }

    public String fetchReplaceHost() throws ActionException {
        return httpService.fetchReplaceHost();
    }

    public String fetchNewsFlashErCodeUrl() throws ActionException {
        return httpService.fetchNewsFlashErCodeUrl();
    }

    /**
     * Delegates to getDownloadParserJSToString, so the result is the fetched script as a string.
     */
    public String fetchMarketJsDownLoad(String urlStr) throws ActionException {
        return httpService.getDownloadParserJSToString(urlStr);
    }

    /**
     * Cursor and count are passed through unchanged; paging state lives in the task mark and the
     * HTTP service.
     */
    public List<BaseNewsItem> fetchNewsFlashChannelListById(APageTaskMark mark, long id, long tmpCursorId, int count) throws ActionException {
        return httpService.fetchNewsFlashChannelListById(mark, id, tmpCursorId, count);
    }

    public List<CoinCircleItem> fetchCoinCircle(APageTaskMark mark) throws ActionException {
        return httpService.fetchCoinCircle(mark);
    }

    /**
     * The praise type and comment id are forwarded without any local checks.
     */
    public void submitCoinCirclePraise(long id, int type, String findCommentId) throws ActionException {
        httpService.submitCoinCirclePraise(id, type, findCommentId);
    }

}
