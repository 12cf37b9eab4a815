/*
 * True for any value other than the exact empty string.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

public class StringUtils {
    public static boolean isNotEmpty(String str){
        return !"".equals(str);
    }

}
