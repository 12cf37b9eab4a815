/*
 * Gzips a string's default-charset bytes and returns them as Base64 text, the form the upload code
 * posts.
 */
package com.jalnoren.analytics;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

class GzipUtils {
    public static String compressToBase64(String data) {
        String result = null;
        // Null or empty input, or an IO error, yields null.
        if (!TextUtils.isEmpty(data)) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream g_out = new GZIPOutputStream(out);
                g_out.write(data.getBytes());
                // Closing the gzip stream writes its trailer, so it must happen before the bytes
                // are read out.
                g_out.close();
                byte[] byte_out = out.toByteArray();
                out.flush();
                out.close();
                // Base64.DEFAULT inserts line breaks into the output.
                result = Base64.encodeToString(byte_out, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
