/*
 * Builds the player's popup windows, despite the Presenter wording in its comments: each method
 * creates a new popup from the given PopupParams plus any content it needs. Nothing is cached or
 * shared, so every call yields a separate instance that the caller owns.
 */
package com.ralbetec.jalnoren.android.videoplay.factory;

import com.ralbetec.jalnoren.android.videoplay.param.PopupParams;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.popup.AlbumIntroPopup;
import com.ralbetec.jalnoren.android.videoplay.popup.DownloadAlbumPopup;
import com.ralbetec.jalnoren.android.videoplay.popup.PlayerScreenPopup;
import com.ralbetec.jalnoren.android.videoplay.popup.SleepTimePopup;
import com.ralbetec.jalnoren.android.videoplay.popup.WatchTimePopup;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

import java.util.List;

/**
 * des: Presenter 工厂方法
 */
public class PresenterFactory {

    /**
     * 获取全集Presenter
     */
    public DownloadAlbumPopup newDownloadAlbumPopup(PopupParams popupParams, List<VideoDetailBean> data) {
        // The episode list reference goes to the constructor as it is; no copy is made here.
        return new DownloadAlbumPopup(popupParams, data);
    }

    /**
     * 获取专辑详情Presenter
     */
    public AlbumIntroPopup newAlbumIntroPopup(PopupParams popupParams, String albumName, VideoAlbumDetailBean detailBean) {
        // albumName and detailBean are passed to AlbumIntroPopup as they are.
        return new AlbumIntroPopup(popupParams, albumName, detailBean);
    }

    /**
     * The screen, watch-time and sleep-time popups need only the shared PopupParams.
     */
    public PlayerScreenPopup newPlayerScreenPopup(PopupParams popupParams) {
        return new PlayerScreenPopup(popupParams);
    }

    public WatchTimePopup newWatchTimePopup(PopupParams popupParams) {
        return new WatchTimePopup(popupParams);
    }

    public SleepTimePopup newSleepTimePopup(PopupParams popupParams) {
        return new SleepTimePopup(popupParams);
    }


}
