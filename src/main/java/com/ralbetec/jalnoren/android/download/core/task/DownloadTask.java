/*
 * Runs one download on whatever thread calls run(): each attempt records STARTED, then transfer()
 * streams the body into the save file and reports through progress(), and the result is recorded
 * with change(). progress() and change() both check the cancel flag under the lock on info, so
 * after cancel() no further state change or listener call is made. The callback gets onSuccess
 * only after SUCCESS has been recorded. It gets onFailure, with the last IOException, only after
 * every attempt has failed. A cancelled run ends with no callback.
 */
package com.ralbetec.jalnoren.android.download.core.task;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.android.download.core.task.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One transfer of a task's file over HTTP to its save path, continuing a partial file with a Range request.
 * A failed attempt is tried again after {@link #RETRY_DELAY_MS}, up to retryCount more times, from where it stopped.
 * Every change of the task (state, each percent of progress) goes to the listener, under the task's lock.
 */
public class DownloadTask implements Runnable {

    /**
     * With retryCount 2, a task that keeps failing runs 3 attempts and sleeps this long twice.
     */
    public static final long RETRY_DELAY_MS = 1000;
    /**
     * Used for both connect and read; a read that stalls longer throws an IOException and counts
     * as a failed attempt.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface Listener {
        void onChanged(DownloadInfo info);
    }

    private final DownloadInfo info;
    private final DownloadCallback<File> callback;
    private final int retryCount;
    private final Listener listener;
    /**
     * Volatile, so a cancel() from another thread is seen here without taking the lock.
     */
    private volatile boolean cancelled;
    /**
     * Starts at -1 and is never reset, so a later attempt only notifies once the percent differs
     * from the last one reported; -1 is also the value used when the total is unknown.
     */
    private long lastPercent = -1;

    public DownloadTask(DownloadInfo info, DownloadCallback<File> callback, int retryCount, Listener listener) {
        this.info = info;
        this.callback = callback;
        this.retryCount = retryCount;
        this.listener = listener;
    }

    /** Stops the transfer at its next step; the task's state is left to the caller. */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        IOException error = null;
        // Runs retryCount + 1 attempts: with 0 there is one attempt, and with a negative count
        // none, which goes straight to FAILURE with a null cause.
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends the run with no FAILURE state and no
                    // callback.
                    return;
                }
            }
            if (!change(DownloadStatus.STARTED)) {
                return;
            }
            try {
                // The short-circuit order means the callback runs only after SUCCESS was recorded;
                // a cancelled transfer returns false, and the method then returns without
                // retrying.
                if (transfer() && change(DownloadStatus.SUCCESS) && callback != null) {
                    callback.onSuccess(new File(info.getFileSavePath()));
                }
                return;
            } catch (IOException e) {
                // Only an IOException leads to another attempt; any other exception leaves run()
                // at once.
                error = e;
            }
        }
        if (change(DownloadStatus.FAILURE) && callback != null) {
            callback.onFailure(new DownloadException(info.getDownloadUrl(), error));
        }
    }

    /** Returns false if cancelled, true when the whole file is saved. */
    private boolean transfer() throws IOException {
        File file = new File(info.getFileSavePath());
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // File.length() is 0 for a missing file, so a new download sends no Range header and
        // starts from byte 0.
        long start = file.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // A 416 response when the saved size equals the recorded length means the file is
            // already complete. For example, 5000 bytes saved and a length of 5000 are reported as
            // 100% with no body read.
            if (code == 416 && start > 0 && start == info.getFileLength()) {
                return progress(start, start);
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + info.getDownloadUrl());
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 means the server ignored the Range header and sent the whole body, so the
                // file is rewritten from the start (append is false at the stream below).
                start = 0;
            }
            int length = connection.getContentLength();
            // An unknown length (-1) gives total 0. For a 206, the body covers only the rest, so
            // start 4000 plus length 6000 gives 10000.
            long total = length < 0 ? 0 : start + length;
            long done = start;
            long begin = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                // Switches the state to LOADING before any byte is read.
                if (!progress(done, total)) {
                    return false;
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Bytes per second over this attempt only. Math.max avoids dividing by zero
                    // within the first millisecond; for example, 512000 bytes in 2000 ms gives
                    // 256000.
                    info.setSpeed((done - start) * 1000 / Math.max(1, System.currentTimeMillis() - begin));
                    if (!progress(done, total)) {
                        return false;
                    }
                }
            }
            // With a known length, an early end of stream counts as a failure, and the next
            // attempt resumes from the file's new size.
            if (total > 0 && done < total) {
                throw new IOException("connection closed at " + done + " of " + total + " bytes");
            }
            // Sets the length to the bytes saved, so an unknown total also ends at 100%.
            return progress(done, done);
        } finally {
            connection.disconnect();
        }
    }

    /** Records the bytes saved; tells the listener when the task starts loading and at each new percent. */
    private boolean progress(long done, long total) {
        synchronized (info) {
            if (cancelled) {
                return false;
            }
            info.setProgress(done);
            info.setFileLength(total);
            // For example, 2500 of 10000 gives 25. With an unknown total the percent stays -1, so
            // only the first LOADING report reaches the listener.
            long percent = total > 0 ? done * 100 / total : -1;
            if (info.getState() != DownloadStatus.LOADING || percent != lastPercent) {
                lastPercent = percent;
                info.setState(DownloadStatus.LOADING);
                listener.onChanged(info);
            }
            return true;
        }
    }

    /**
     * Returns false only when cancelled. SUCCESS and FAILURE also clear the handler before the
     * listener is told.
     */
    private boolean change(DownloadStatus state) {
        synchronized (info) {
            if (cancelled) {
                return false;
            }
            info.setState(state);
            if (state == DownloadStatus.SUCCESS || state == DownloadStatus.FAILURE) {
                info.setHandler(null);
            }
            listener.onChanged(info);
            return true;
        }
    }
}
