/*
 * Keeps a local, readable trail of analytics events, but only in apps whose package name ends with
 * ".umeng". Each event becomes one JSON line appended to umeng_log/log.txt under
 * StorageUtils.getStoragePath(), and the same text is shown as a long toast. In any other package
 * writeLog returns without doing anything.
 */
package com.ralbetec.jalnoren.android.analysis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.StorageUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * 友盟的日志记录
 */
public class UmengLogger {
    /**
     * 存储日志文件
     */
    public static void writeLog(Context context, String eventID, Map<String, String> map, int duration) {
        if (context.getPackageName().endsWith(".umeng")) {
            // 创建log文件夹
            File logDir = new File(StorageUtils.getStoragePath() + "umeng_log");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            // Paths are built by plain concatenation, so getStoragePath() must end with a
            // separator for log.txt to land inside the folder.
            String outPutPath = StorageUtils.getStoragePath() + "umeng_log/log.txt";
            LogEntry logEntry = new LogEntry(eventID, map, duration);
            // CRLF ends each entry so the file holds one JSON object per line.
            String logText = JsonUtils.toJson(logEntry) + "\r\n";

            // The toast is posted to the main Looper, so it can be shown whatever thread called this.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), logText, Toast.LENGTH_LONG).show();
                }
            });

            // Any failure while creating or writing the file is swallowed, so logging never throws
            // to the analytics caller. The toast has already been posted either way.
            try {
                File outPutFile = new File(outPutPath);
                // Parent folders are created again before the file itself, so the file can still
                // be made if the folder is missing at this point.
                if (!outPutFile.exists()) {
                    File parent = outPutFile.getParentFile();
                    parent.mkdirs();
                    outPutFile.createNewFile();
                }
                // Mode "rwd" makes each write reach storage synchronously, and seeking to the
                // current length turns the write into an append. getBytes uses the platform
                // default charset.
                try (RandomAccessFile raf = new RandomAccessFile(outPutFile, "rwd")) {
                    //将操作指针移到文件末尾，方便写入
                    raf.seek(outPutFile.length());
                    //写入日志
                    raf.write(logText.getBytes());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 记录的日志结构体
     */
    private static class LogEntry {
        /**
         * 事件id
         */
        private String eventId;
        /**
         * 记录的参数
         */
        private Map<String, String> params;
        /**
         * Holds writeLog's duration argument, which callers pass as the event count, with 0 for
         * plain events.
         */
        private int count;

        public LogEntry(String eventId, Map<String, String> params, int count) {
            this.eventId = eventId;
            this.params = params;
            this.count = count;
        }
    }
}
