/*
 * Small file-system helpers for recursive deletion, single-file deletion, listing and moving.
 */
package com.ralbetec.jalnoren.core.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so a file is deleted directly without
        // recursion.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Failures to delete children are not reported, but they leave the directory non-empty, so
        // this delete returns false.
        return dir.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static File[] listFiles(String dirPath) {
        // Returns null when the path is not a readable directory.
        return new File(dirPath).listFiles();
    }

    public static boolean moveFile(String fromPath, String toPath) {
        File to = new File(toPath);
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Parent directories are created first because renameTo does not create them; false means
        // the move failed.
        return new File(fromPath).renameTo(to);
    }
}
