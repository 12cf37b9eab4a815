package com.ralbetec.jalnoren.android.download.core.exception;

/**
 * A download task could not be stored, or its transfer failed.
 */
public class DownloadException extends Exception {

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
