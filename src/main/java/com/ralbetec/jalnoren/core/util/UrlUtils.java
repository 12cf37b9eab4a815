/*
 * Extracts a file name from a URL.
 */
package com.ralbetec.jalnoren.core.util;

public class UrlUtils {

    /**
     * url最后一段（不含参数）作为文件名
     */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
