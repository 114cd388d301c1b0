package com.dalneno.base.android.mob.util;

import android.os.Environment;
import android.os.StatFs;

import com.dalneno.base.android.mob.AMApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The storage roots the app keeps its folders under, and file helpers on them.
 */
public class StorageUtil {

    /**
     * The external storage root when it is mounted, else null.
     */
    public static String getExternalRootDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * The application's private files folder.
     */
    public static String getInternalRootDir() {
        return AMApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * The root the app writes under: the external one when mounted, else the internal one.
     */
    public static String getRootPath() {
        String root = getExternalRootDir();
        return root != null ? root : getInternalRootDir();
    }

    /**
     * True when the storage under getRootPath() has more than size bytes free.
     */
    public static boolean hasEnoughSpace(long size) {
        return new StatFs(getRootPath()).getAvailableBytes() > size;
    }

    /**
     * Bytes of the file, or of all files under the folder; 0 when the path does not exist.
     */
    public static long getSize(String path) {
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * The size with one decimal and its unit, e.g. "0B", "512B", "1.5KB", "12.3MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ENGLISH, "%.1f%s", value, units[unit]);
    }

    /**
     * Deletes the file, or the folder with everything under it. False when something stayed.
     */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Writes the stream into the file, creating its folder, and closes the stream. False when
     * writing failed.
     */
    public static boolean copyToFile(InputStream in, File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the folder holds no file yet, so it is to be filled by copyDir.
     */
    public static boolean needsCopy(String dir) {
        String[] names = new File(dir).list();
        return names == null || names.length == 0;
    }

    /**
     * Copies the files under the folder from into the folder to, keeping the tree.
     */
    public static void copyDir(String from, String to) {
        File[] children = new File(from).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                target.mkdirs();
                copyDir(child.getPath(), target.getPath());
            } else {
                try {
                    copyToFile(new FileInputStream(child), target);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
