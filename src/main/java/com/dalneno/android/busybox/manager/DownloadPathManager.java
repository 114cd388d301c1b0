/*
 * Gives the folder where downloaded updates are looked for, built from the storage root and the
 * standard Download folder name. The string ends with a separator, so callers can pass it as a
 * parent directory or append a file name straight on.
 */
package com.dalneno.android.busybox.manager;

import android.os.Environment;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BaseManager;
import com.dalneno.base.android.mob.util.StorageUtil;

import java.io.File;

public class DownloadPathManager extends BaseManager<AMApplication> {

    public DownloadPathManager(AMApplication mContext) {
        super(mContext);
    }

    /**
     * Storage root plus "Download" with a trailing separator, for example "<root>/Download/".
     */
    public String getDownloadDir() {
        return StorageUtil.getRootPath() +
                File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;
    }
}
