package com.mob.tools.utils;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Mob SDK tools (not served by any registry): the file helpers the app calls.
 */
public class FileUtils {

    /**
     * Makes the folder with its parents when it does not exist. True when it exists as a folder
     * afterwards.
     */
    public static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Deletes the file if it exists, makes its folder if needed and creates the file empty. True
     * when that worked.
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null || (file.exists() && !file.delete())
                || !createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
