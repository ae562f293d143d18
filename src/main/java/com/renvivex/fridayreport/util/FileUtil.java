package com.renvivex.fridayreport.util;

import java.io.File;

public class FileUtil {

    private FileUtil() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * The size of the files in the folder, 0 for a missing folder.
     */
    public static long getCurrentFolderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getCurrentFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * The oldest (or newest) file of the folder by its last change, null when there is none.
     */
    public static File getTimeSortedFile(File dir, boolean oldest) {
        File[] files = dir == null ? null : dir.listFiles();
        File found = null;
        if (files != null) {
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                if (found == null || (oldest ? file.lastModified() < found.lastModified()
                        : file.lastModified() > found.lastModified())) {
                    found = file;
                }
            }
        }
        return found;
    }
}
