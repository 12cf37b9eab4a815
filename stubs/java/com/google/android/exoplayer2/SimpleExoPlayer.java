/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.SimpleExoPlayer, which no public registry serves in
 * that version. It decodes nothing: prepare fetches the source's media (http(s) through the JVM's proxy settings, or
 * a local file) on a worker thread while reporting buffering, then reports ready with a duration taken from the
 * media's size at a nominal BYTES_PER_SECOND, or an error of type source. While ready and playWhenReady, the position
 * advances with SystemClock and the end is reported by a main-looper Handler when the duration is reached.
 * All listener calls are made on the main looper.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    /** Nominal media rate: a 200 KB file plays for 200 s. */
    static final long BYTES_PER_SECOND = 1024;
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            setState(4);
        }
    };
    private int state = 1;
    private boolean playWhenReady;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    /** SystemClock time from which the position advances, or -1 while it stands still. */
    private long advancingSince = -1;
    /** Bumped by prepare, stop and release so that a load finishing late is dropped. */
    private int generation;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public int getPlaybackState() {
        return state;
    }

    public void prepare(MediaSource mediaSource) {
        final int gen = ++generation;
        freeze();
        positionMs = 0;
        durationMs = TIME_UNSET;
        setState(2);
        for (EventListener l : listeners) {
            l.onLoadingChanged(true);
        }
        final Uri uri = mediaSource.getUri();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long length = -1;
                IOException error = null;
                try {
                    length = load(uri);
                } catch (IOException e) {
                    error = e;
                }
                final long loaded = length;
                final IOException failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation) {
                            onLoaded(loaded, failure);
                        }
                    }
                });
            }
        }, "SimpleExoPlayer-load").start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            freeze();
            this.playWhenReady = playWhenReady;
            resume();
            for (EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        freeze();
        this.positionMs = durationMs > 0 ? Math.max(0, Math.min(positionMs, durationMs)) : Math.max(0, positionMs);
        if (state == 4 && this.positionMs < durationMs) {
            setState(3);
        } else {
            resume();
        }
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity();
        }
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        return advancingSince < 0 ? positionMs : Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - advancingSince);
    }

    public void stop() {
        generation++;
        freeze();
        positionMs = 0;
        durationMs = TIME_UNSET;
        setState(1);
    }

    public void release() {
        generation++;
        freeze();
        listeners.clear();
        state = 1;
    }

    private void onLoaded(long length, IOException error) {
        for (EventListener l : listeners) {
            l.onLoadingChanged(false);
        }
        if (error != null) {
            setState(1);
            ExoPlaybackException e = ExoPlaybackException.createForSource(error);
            for (EventListener l : listeners) {
                l.onPlayerError(e);
            }
            return;
        }
        durationMs = length * 1000 / BYTES_PER_SECOND;
        for (EventListener l : listeners) {
            l.onTimelineChanged(new Timeline(), null);
            l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
        }
        setState(3);
    }

    private void setState(int newState) {
        freeze();
        state = newState;
        resume();
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    /** Fixes the position and stops the clock. */
    private void freeze() {
        positionMs = getCurrentPosition();
        advancingSince = -1;
        handler.removeCallbacks(endTask);
    }

    /** Starts the clock again when playing, and schedules the end. */
    private void resume() {
        if (playWhenReady && state == 3 && durationMs > 0) {
            advancingSince = SystemClock.elapsedRealtime();
            handler.postDelayed(endTask, durationMs - positionMs);
        }
    }

    /** Reads the whole media; returns its length in bytes. */
    private static long load(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("Response code: " + code);
                }
                long length = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream()) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        length += n;
                    }
                }
                return length;
            } finally {
                connection.disconnect();
            }
        }
        File file = new File("file".equals(scheme) ? uri.getPath() : uri.toString());
        if (!file.isFile()) {
            throw new IOException("no such media: " + uri);
        }
        return file.length();
    }
}
