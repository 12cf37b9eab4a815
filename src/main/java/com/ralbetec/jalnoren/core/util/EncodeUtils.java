/*
 * Base64-encodes the UTF-8 bytes of a text on a single line, e.g. "ab" becomes "YWI=".
 */
package com.ralbetec.jalnoren.core.util;

import android.util.Base64;

/**
 * 上报数据编码：UTF-8 字节的 Base64（无换行）
 */
public class EncodeUtils {

    public static String encode(String text) throws Exception {
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
