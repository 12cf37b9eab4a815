/*
 * Creates the video page's popups on demand through PresenterFactory and keeps one instance of
 * each kind for reuse. Each show method builds its popup only on the first call, adds it to a
 * shared list and attaches the listener, then shows it at the given ViewInfo; later calls just
 * show the same instance again. releaseAll walks that list and dismisses every popup created so
 * far.
 */
package com.ralbetec.jalnoren.android.videoplay.manager;

import com.ralbetec.jalnoren.android.videoplay.param.PopupParams;
import com.ralbetec.jalnoren.android.videoplay.param.ViewInfo;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.factory.PresenterFactory;
import com.ralbetec.jalnoren.android.videoplay.listener.PopupView;
import com.ralbetec.jalnoren.android.videoplay.popup.AlbumIntroPopup;
import com.ralbetec.jalnoren.android.videoplay.popup.DownloadAlbumPopup;
import com.ralbetec.jalnoren.android.videoplay.popup.PlayerScreenPopup;
import com.ralbetec.jalnoren.android.videoplay.popup.SleepTimePopup;
import com.ralbetec.jalnoren.android.videoplay.popup.WatchTimePopup;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面展现Presenter管理器
 */
public class VideoPresenterManager {

    private PresenterFactory presenterFactory;
    /**
     * Every popup created so far, in creation order; entries are never removed, so each releaseAll
     * call dismisses all of them.
     */
    private List<PopupView> presenters;
    private DownloadAlbumPopup downloadPopup;
    private AlbumIntroPopup albumIntroPopup;
    private PlayerScreenPopup screenPopup;
    private SleepTimePopup sleepTimePopup;
    private WatchTimePopup watchTimePopup;

    public VideoPresenterManager() {
        presenterFactory = new PresenterFactory();
        presenters = new ArrayList<>();
    }

    public DownloadAlbumPopup showDownloadAlbumPopup(PopupParams params, ViewInfo viewInfo,
                                List<VideoDetailBean> albumList, PopupView.OnPopupDismissListener listener) {
        // params, albumList and listener only take effect when the popup is first built; later
        // calls with different values still show the first popup's content and use its listener.
        if (downloadPopup == null) {
            downloadPopup = presenterFactory.newDownloadAlbumPopup(params, albumList);
            presenters.add(downloadPopup);
            downloadPopup.setDismissListener(listener);
        }

        downloadPopup.show(viewInfo);
        return downloadPopup;
    }

    public AlbumIntroPopup showAlbumIntroPopup(PopupParams params, ViewInfo viewInfo, String albumName,
                             VideoAlbumDetailBean album, PopupView.OnPopupDismissListener listener) {
        if (albumIntroPopup == null) {
            albumIntroPopup = presenterFactory.newAlbumIntroPopup(params, albumName, album);
            presenters.add(albumIntroPopup);
            albumIntroPopup.setDismissListener(listener);
        }

        albumIntroPopup.show(viewInfo);
        return albumIntroPopup;
    }

    public PlayerScreenPopup showPlayerScreenPopup(
            PopupParams params, ViewInfo viewInfo, PopupView.OnPopupDismissListener listener) {
        if (screenPopup == null) {
            screenPopup = presenterFactory.newPlayerScreenPopup(params);
            presenters.add(screenPopup);
            screenPopup.setDismissListener(listener);
        }

        screenPopup.show(viewInfo);
        return screenPopup;
    }

    public SleepTimePopup showSleepTimePopup(PopupParams params, ViewInfo viewInfo, int mode, SleepTimePopup.SleepTimeListener listener) {
        if (sleepTimePopup == null) {
            sleepTimePopup = presenterFactory.newSleepTimePopup(params);
            presenters.add(sleepTimePopup);
            sleepTimePopup.setActionListener(listener);
        }
        // Unlike the other arguments, the background mode is applied on every call, while params
        // and the listener stay as they were at first creation.
        sleepTimePopup.setBackgroundMode(mode);
        sleepTimePopup.show(viewInfo);
        return sleepTimePopup;
    }

    public WatchTimePopup showWatchTimePopup(PopupParams params, ViewInfo viewInfo, WatchTimePopup.WatchTimeListener listener) {
        // Same lazy pattern as above: the WatchTimeListener from the first call stays in place.
        if (watchTimePopup == null) {
            watchTimePopup = presenterFactory.newWatchTimePopup(params);
            presenters.add(watchTimePopup);
            watchTimePopup.setListener(listener);
        }

        watchTimePopup.show(viewInfo);
        return watchTimePopup;
    }


    /**
     * Dismisses every popup but keeps it, so a later show call reuses the dismissed instance
     * instead of building a new one.
     */
    public void releaseAll() {
        for (PopupView presenter : presenters) {
            if (presenter != null) {
                presenter.dismiss();
            }
        }
    }

}
