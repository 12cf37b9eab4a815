package com.ralbetec.jalnoren.android.download.core.task;

/**
 * Holds the states of a download task.
 */
public class DownloadStatusHolder {

    /**
     * A task's state with its number: 1 and 2 are shown as downloading, 5 as done.
     */
    public enum DownloadStatus {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        DownloadStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
