/*
 * Resolves download directories on primary storage and on removable cards, and reports free and
 * total space. The removable-card path is rebuilt from the volume root found in getStorageVolumes,
 * and the size helpers read StatFs on those directories.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ralbetec.jalnoren.core.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储路径及空间工具
 */
public class StorageUtils {

    public enum StorageType {
        REMOVABLE
    }

    public static class StorageVolume {
        private final String path;

        StorageVolume(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * 手机存储上应用的下载目录（外部存储不可用时为应用私有目录）
     */
    public static String getStoragePath() {
        // getExternalFilesDir returns null when external storage is unavailable, so the private
        // files directory is used instead.
        File dir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir != null ? dir : AppContext.getContext().getFilesDir()).getAbsolutePath();
    }

    /**
     * 可移除SD卡上应用的下载目录，没有SD卡时为手机存储上的
     */
    public static String getSecondaryStoragePath() {
        List<StorageVolume> volumes = getStorageVolumes(StorageType.REMOVABLE);
        // Only the first removable volume is used; e.g. the root "/storage/ABCD-1234" gives
        // "/storage/ABCD-1234/Android/data/<package>/files/Download".
        return volumes.isEmpty() ? getStoragePath()
                : volumes.get(0).getPath() + "/Android/data/" + AppContext.getContext().getPackageName() + "/files/Download";
    }

    /**
     * 外部存储根目录
     */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 默认下载目录
     */
    public static String getDefaultDir() {
        return getStoragePath();
    }

    public static List<StorageVolume> getStorageVolumes(StorageType type) {
        List<StorageVolume> volumes = new ArrayList<>();
        Context context = AppContext.getContext();
        // Index 0 is primary storage, so the loop starts at 1; entries may be null for volumes
        // that are not mounted.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
                String appDir = dirs[i].getAbsolutePath();
                // The app directory is expected to contain "/Android/data", and the part before it
                // is the volume root, e.g. "/storage/ABCD-1234/Android/data/pkg/files" gives
                // "/storage/ABCD-1234".
                volumes.add(new StorageVolume(appDir.substring(0, appDir.indexOf("/Android/data"))));
            }
        }
        return volumes;
    }

    public static long getAvailableSize(File file) {
        StatFs statFs = new StatFs(file.getPath());
        // Bytes available to the app on the file system that holds the path.
        return statFs.getAvailableBytes();
    }

    public static long getAvailableSize() {
        return getAvailableSize(new File(getStoragePath()));
    }

    public static long getTotalSize() {
        return new StatFs(getStoragePath()).getTotalBytes();
    }

    public static long getSdAvailableSize() {
        // Uses the primary storage figures when there is no removable card.
        return getAvailableSize(new File(getSecondaryStoragePath()));
    }
}
