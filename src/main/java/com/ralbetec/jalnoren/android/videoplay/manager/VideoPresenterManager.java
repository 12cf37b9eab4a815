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
    private List<PopupView> presenters;
    private DownloadAlbumPopup listPresenter;
    private AlbumIntroPopup albumPresenter;
    private PlayerScreenPopup sectionPresenter;
    private SleepTimePopup pagePresenter;
    private WatchTimePopup relatedPresenter;

    /**
     * Each popup is created on its first show call and cached. Later calls reuse it, so their
     * params, list or album and listener are ignored, and only the view info is applied again.
     */
    public VideoPresenterManager() {
        presenterFactory = new PresenterFactory();
        presenters = new ArrayList<>();
    }

    public DownloadAlbumPopup showDownloadAlbumPopup(PopupParams params, ViewInfo viewInfo,
                                List<VideoDetailBean> albumList, PopupView.OnPopupShownListener listener) {
        if (listPresenter == null) {
            listPresenter = presenterFactory.newVideoListPresenter(params, albumList);
            // Kept in presenters so that releaseAll can dismiss it.
            presenters.add(listPresenter);
            listPresenter.setDismissListener(listener);
        }

        listPresenter.show(viewInfo);
        return listPresenter;
    }

    public AlbumIntroPopup showAlbumIntroPopup(PopupParams params, ViewInfo viewInfo, String videoId,
                             VideoAlbumDetailBean album, PopupView.OnPopupShownListener listener) {
        if (albumPresenter == null) {
            albumPresenter = presenterFactory.newAlbumDetailPresenter(params, videoId, album);
            presenters.add(albumPresenter);
            albumPresenter.setDismissListener(listener);
        }

        albumPresenter.show(viewInfo);
        return albumPresenter;
    }

    public PlayerScreenPopup showPlayerScreenPopup(
            PopupParams params, ViewInfo viewInfo, PopupView.OnPopupShownListener listener) {
        if (sectionPresenter == null) {
            sectionPresenter = presenterFactory.newPlayerPresenter(params);
            presenters.add(sectionPresenter);
            sectionPresenter.setDismissListener(listener);
        }

        sectionPresenter.show(viewInfo);
        return sectionPresenter;
    }

    public SleepTimePopup showSleepTimePopup(PopupParams params, ViewInfo viewInfo, int mode, SleepTimePopup.SleepTimeListener listener) {
        if (pagePresenter == null) {
            pagePresenter = presenterFactory.newTopicPresenter(params);
            presenters.add(pagePresenter);
            pagePresenter.setActionListener(listener);
        }
        // The background mode is applied on every call, unlike the action listener, which is set
        // only when the popup is created.
        pagePresenter.setBackgroundMode(mode);
        pagePresenter.show(viewInfo);
        return pagePresenter;
    }

    public WatchTimePopup showWatchTimePopup(PopupParams params, ViewInfo viewInfo, WatchTimePopup.WatchTimeListener listener) {
        if (relatedPresenter == null) {
            relatedPresenter = presenterFactory.newPolicyPresenter(params);
            presenters.add(relatedPresenter);
            relatedPresenter.setListener(listener);
        }

        relatedPresenter.show(viewInfo);
        return relatedPresenter;
    }


    /**
     * Dismisses every popup created so far. The cached references stay, so later show calls reuse
     * the same instances.
     */
    public void releaseAll() {
        for (PopupView presenter : presenters) {
            if (presenter != null) {
                presenter.dismiss();
            }
        }
    }

}
