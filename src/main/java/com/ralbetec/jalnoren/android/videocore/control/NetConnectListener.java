/*
 * Notified on each connectivity broadcast, with no details of the new state.
 */
package com.ralbetec.jalnoren.android.videocore.control;

public interface NetConnectListener {
    void onNetConnectStateChanged();
}
