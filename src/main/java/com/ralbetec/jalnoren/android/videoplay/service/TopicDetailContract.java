/*
 * Pairs the presenter and view interfaces for the album detail screen. The presenter loads by
 * column, topic and device size, and the view receives either the result or an error.
 */
package com.ralbetec.jalnoren.android.videoplay.service;

import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

/**
 * des: 页面View 接口
 */
public class TopicDetailContract {

    public interface TopicDetailPresenter extends MvpPresenter<TopicDetailView> {

        void loadTopicDetail(int columnId, int topicId, int deviceH, int deviceW);
    }

    public interface TopicDetailView extends MvpView {

        void showTopicDetail(VideoAlbumDetailBean responseData);

        void showError();
    }

}
