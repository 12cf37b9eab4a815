/*
 * Plays short notice sounds bundled as assets, but only when voice is enabled in
 * VideoSettingManager and only while that type's played flag in the stored CueToneBean is unset.
 * play marks and saves the flag first, then loads the asset into one static MediaPlayer and starts
 * it asynchronously. On completion the player is released through stop, which callers may also
 * invoke to cut a tone short.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralbetec.jalnoren.core.service.common.CueToneBean;
import com.ralbetec.jalnoren.core.service.common.CueToneStore;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;

/**
 * 各种提示音
 *
 */
public class CueTonePlayer {

    /**
     * Each constant maps to one asset file and one played flag in CueToneBean.
     */
    public enum CueToneType{SPLASH, NO_NET,ERROR, SLEEP_DAY, SLEEP_NIGHT, WATCH_TIME}

    /**
     * Shared by every call and null whenever no tone is loaded, which is how play decides between
     * creating and resetting it.
     */
    private static MediaPlayer player;

    public static void play(Context context, CueToneType cueToneType) {
        if (VideoSettingManager.getInstance().isCanVoice()) {
            String cueTone = null;

            CueToneBean cueToneBean = CueToneStore.getCueTone();
            switch (cueToneType) {
                case SPLASH:
                    // The flag is set before playback, so a tone counts as played even if opening
                    // or preparing it fails later. A type whose flag is already set leaves cueTone
                    // null and plays nothing.
                    if(!cueToneBean.isPlayedSplash()){
                        cueTone = "splash.mp3";
                        cueToneBean.setPlayedSplash(true);
                    }
                    break;
                case NO_NET:
                    if(!cueToneBean.isPlayedNoNet()){
                        cueTone = "no_net.mp3";
                        cueToneBean.setPlayedNoNet(true);
                    }

                    break;
                case ERROR:
                    if(!cueToneBean.isPlayedError()){
                        cueTone = "error.mp3";
                        cueToneBean.setPlayedError(true);
                    }
                    break;
                case SLEEP_DAY:
                    if(!cueToneBean.isPlayedSleepDay()){
                        cueTone = "sleep_day.mp3";
                        cueToneBean.setPlayedSleepDay(true);
                    }
                    break;
                case SLEEP_NIGHT:
                    if(!cueToneBean.isPlayedSleepNight()){
                        cueTone = "sleep_night.mp3";
                        cueToneBean.setPlayedSleepNight(true);
                    }
                    break;
                case WATCH_TIME:
                    if(!cueToneBean.isPlayedWatchTime()){
                        cueTone = "watch_time.mp3";
                        cueToneBean.setPlayedWatchTime(true);
                    }
                    break;
                default:
                    break;
            }

            // Saves on every call that passes the voice check, including when no flag changed.
            cueToneBean.save();

            if(cueTone != null){
                try {
                    // openFd reads the file from the app's assets. A missing file throws and is
                    // only printed, after the flag has already been saved.
                    AssetFileDescriptor afd = context.getAssets().openFd(cueTone);
                    // One shared player is used. stop() releases it and sets it to null, so the
                    // next tone gets a fresh instance; a tone still preparing or playing is reset.
                    if (player == null) {
                        player = new MediaPlayer();
                    } else {
                        player.reset();
                    }
                    // Offset and length select this asset's bytes within the descriptor, and afd
                    // is closed once the data source is set.
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
                    afd.close();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepareAsync returns at once, and playback starts from onPrepared, which
                    // calls start on the shared field rather than on the callback's argument.
                    player.prepareAsync();
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            player.start();
                        }
                    });

                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Releasing on completion means the next play builds a new
                            // MediaPlayer.
                            stop();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Stops and releases the shared player, and does nothing when none exists.
     */
    public static void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

}
