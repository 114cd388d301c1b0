/*
 * Lets the user take an avatar photo with the camera or pick one from the gallery, crops it into a
 * fixed file and uploads that file. Both paths feed onActivityResult. A camera shot is written to
 * originFile and a gallery pick is resolved to a path; either is then cropped into cropFile. When
 * the crop completes, it arrives as request code 3 and starts the upload. The outcome returns
 * through receiveResult, which resets the menu and progress views, closes the dialog and reports
 * the result.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.task.mark.ModifyUserHeaderTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.PhotoPickUtil;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;
import com.mob.tools.utils.FileUtils;

import java.io.File;

public class ModifyHeadDialog extends MBaseDialogFragment<NewsApplication> implements TaskResultListener {

    @Bind(R.id.menu)
    View menuLayout;

    @Bind(R.id.progress)
    View progressLayout;

    private File originFile;
    private File cropFile;

    private Uri originUri;
    private Uri cropUri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_modify_head, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Both files sit in the head photo directory, so every pick reuses the same two paths
        // instead of creating new files.
        File cacheDir = new File(application.getMobManager().getHeadPhotoDir());
        originFile = new File(cacheDir, "origin");
        cropFile = new File(cacheDir, "origin_crop");

        originUri = Uri.fromFile(originFile);
        cropUri = Uri.fromFile(cropFile);
        // The directory is created before the files are used. originFile is created when absent,
        // so the path handed to the camera already exists as a file.
        if (!cacheDir.exists()) {
            FileUtils.createOrExistsDir(cacheDir);
        }
        if (!originFile.exists()) {
            FileUtils.createFileByDeleteOldFile(originFile);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.take_photo)
    void takePhotoFromCamera() {
        // The camera writes its shot to originUri, and the result comes back to onActivityResult
        // with request code 1.
        PhotoPickUtil.takePhoto(this, originUri, 1);
    }

    @OnClick(R.id.pick_from_gallery)
    void takePhotoFromGallery() {
        PhotoPickUtil.pickFromGallery(this, 2);
    }

    // 请求码: 1 拍照, 2 相册, 3 裁剪
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results fall through untouched, leaving the dialog open as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    PhotoPickUtil.cropImage(this, originUri, cropUri, 1, 1, 192, 192, 3);
                    break;
                case 2:
                    // A gallery result carries the picked image in data. getPathFromUri turns it
                    // into a path, which is parsed back into a Uri and used as the crop source.
                    PhotoPickUtil.cropImage(this,
                            Uri.parse(PhotoPickUtil.getPathFromUri(application, data.getData())),
                            cropUri,
                            1, 1, 192, 192, 3);
                    break;
                case 3:
                    uploadHead();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传用户头像到网络
     */
    private void uploadHead() {
        // The mark comes from the auth module's shared pool, and this dialog is passed as the
        // listener, so the outcome returns to receiveResult.
        ModifyUserHeaderTaskMark taskMark = application.getAuthModule().getTaskMarkPool().getModifyUserHeaderMark();
        application.getAuthModule().getServiceWraper().modifyUserHeader(this, taskMark, cropFile.getAbsolutePath());
    }

    /**
     * 上传用户头像后的回调
     * @param taskMark 任务标记对象
     * @param exception 异常对象
     * @param obj 数据对象
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object obj) {
        // Results for other task kinds are ignored here.
        if (taskMark instanceof ModifyUserHeaderTaskMark) {
            menuLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            // The dialog closes before the outcome is reported, so both messages go through the
            // application instead of this fragment.
            dismiss();
            // Only statuses 0 and 2 produce a message; any other status just leaves the dialog
            // closed.
            int status = taskMark.getTaskStatus();
            // 0: 成功, 2: 失败
            switch (status) {
                case 0:
                    application.handleMobEmptyMessage(R.id.auth_msg_modify_user_info_success);
                    break;
                case 2:
                    ToastUtil.show(application, R.string.user_info_upload_head_failed);
                    break;
            }
        }
    }
}
