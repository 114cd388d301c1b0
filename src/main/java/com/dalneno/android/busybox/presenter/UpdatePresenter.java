/*
 * Checks the server for a newer client build and, on request, installs or downloads it.
 * checkUpdate starts the request with the pooled update mark, and receiveResult stores the
 * returned ClientUpdateBean and hands it to the callback. handleCheckResult and installOrDownload
 * then act on that stored value, so both depend on an earlier result having arrived.
 */
package com.dalneno.android.busybox.presenter;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.R;
import com.dalneno.android.busybox.ui.util.ApkInstaller;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.task.mark.ClientUpdateDownloadTaskMark;

public class UpdatePresenter implements TaskResultListener {
    private UpdateCallback callback;
    private ATaskMark updateMark;
    private com.dalneno.base.android.mob.bean.ClientUpdateBean updateInfo;
    private BusyBoxApplication application;

    public UpdatePresenter(AMApplication application,
                           UpdateCallback callback) {
        this.application = (BusyBoxApplication) application;
        this.callback = callback;
        updateMark = this.application.getTaskMarkPool()
                .getClientUpdateDownloadTaskMark();
    }

    public void checkUpdate() {
        this.application.getServiceWrapper().checkClientUpdateDownload(this, updateMark);
    }

    /**
     * Compares the installed version code with the server's. If the installed code is 5 and the
     * server's is 6, an update is reported; equal codes, or no stored info, report none.
     */
    public void handleCheckResult() {
        int versionCode = application.getMobManager().getVersionCode();
        if (updateInfo != null && versionCode < updateInfo.getVersionCode()) {
            callback.onUpdateAvailable(updateInfo);
        } else {
            callback.onNoUpdate();
        }
    }

    /**
     * Download type 1 hands the URL to ApkInstaller. Any other type shows a toast and starts the
     * application's download. Either way the callback is dismissed afterwards.
     */
    public void installOrDownload() {
        if (updateInfo.getDownloadType() == 1) {
            ApkInstaller.getInstance().install(application, updateInfo.getUrl());
        } else {
            String url = updateInfo.getUrl();
            ToastUtil.show(application, R.string.start_download_update);
            application.startDownloadUpdate(url);
        }
        finish();
    }

    public void finish() {
        callback.onDismiss();
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException ae, Object result) {
        if (mark instanceof ClientUpdateDownloadTaskMark) {
            int taskStatus = mark.getTaskStatus();
            // Only statuses 0 and 2 are handled; any other status leaves updateInfo and the
            // callback untouched.
            switch (taskStatus) {
                case 0:
                    updateInfo = (com.dalneno.base.android.mob.bean.ClientUpdateBean) result;
                    callback.onUpdateInfo(updateInfo);
                    break;

                case 2:
                    callback.onNoUpdate();
                    break;
            }
        }
    }

    public interface UpdateCallback {
        void onUpdateInfo(com.dalneno.base.android.mob.bean.ClientUpdateBean updateInfo);

        void onUpdateAvailable(com.dalneno.base.android.mob.bean.ClientUpdateBean updateInfo);

        void onNoUpdate();

        void onDismiss();
    }
}
