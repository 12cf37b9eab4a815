package com.ralbetec.jalnoren.android.download;

import java.io.File;

/**
 * Paths of downloaded files.
 */
public class DownloadPathUtils {

    /**
     * The path of file {@code fileName} in directory {@code dir}.
     */
    public static String buildPath(String dir, String fileName) {
        return new File(dir, fileName).getPath();
    }
}
