package com.ralbetec.jalnoren.android.download.core.task.callback;

import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;

/**
 * Told once when a started download ends: with its result, or with why it failed.
 */
public interface DownloadCallback<T> {
    void onSuccess(T result);

    void onFailure(DownloadException e);
}
