/*
 * Listener with two no-argument callbacks, one for confirming and one for cancelling.
 */
package com.ralbetec.jalnoren.android.ad.interfaces;

public interface DownloadDialogInterface {

    void onConfirm();

    void onCancel();
}
