/*
 * Receives PlayerController's forwarded events: track changes, download speed, playback state and
 * counted errors.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import com.ralbetec.jalnoren.android.videocore.error.PlayerException;

public interface PlaybackListener {


    void onTracksChanged();

    void onNetSpeed(double speed);

    void onStateChanged(int state);

    void onError(int errorCount, PlayerException exception);

}
