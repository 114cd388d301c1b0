package com.dalneno.android.busybox.manager;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BaseManager;
import com.dalneno.base.android.mob.util.StorageUtil;

import java.io.File;

public class DownloadPathManager extends BaseManager<AMApplication> {

    public DownloadPathManager(AMApplication mContext) {
        super(mContext);
    }

    /**
     * Storage root plus "download" with a trailing separator, for example "<root>/download/".
     */
    public String getDownloadDir() {
        return StorageUtil.getRootPath() +
                File.separator + "download" + File.separator;
    }
}
