/*
 * Stand-in for the APK channel reader (a Walle-style library that no public registry serves). It reads the
 * channel that packaging wrote into the installed APK, here as the zip entry META-INF/channel, and answers the
 * given default when the APK carries none (or there is no APK file, as under Robolectric).
 */
package com.apk.channel.reader;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    private static final String CHANNEL_ENTRY = "META-INF/channel";

    public static String get(Context context, String defaultChannel) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return defaultChannel;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return defaultChannel;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(entry), "UTF-8"));
            String channel = reader.readLine();
            return channel == null || channel.trim().isEmpty() ? defaultChannel : channel.trim();
        } catch (Exception e) {
            return defaultChannel;
        }
    }
}
