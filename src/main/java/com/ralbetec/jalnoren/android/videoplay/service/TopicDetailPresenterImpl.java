/*
 * Loads album detail for one topic through TopicDetailService and reports the outcome to the
 * attached view, using the base presenter's request helper with a cache key and a cache policy.
 */
package com.ralbetec.jalnoren.android.videoplay.service;

import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkCache;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;

/**
 * des: 获取专辑详情
 */
public class TopicDetailPresenterImpl extends BasePresenter<TopicDetailContract.TopicDetailView>
        implements TopicDetailContract.TopicDetailPresenter {

    private TopicDetailService topicDetailService;

    public TopicDetailPresenterImpl() {
        topicDetailService = new TopicDetailService();
    }

    @Override
    public void loadTopicDetail(int columnId, int topicId, int deviceH, int deviceW) {
        // The cache key is set on the shared NetworkCache singleton just before the request and
        // holds only topicId, so the same topic under another column or screen size shares one
        // entry.
        NetworkCache.getInstance().setCacheKey("Index/GetTopicDetail/" + topicId);
        // The TypeToken subclass captures the full generic type
        // BaseResponse<VideoAlbumDetailBean>, which a plain class literal would lose to erasure.
        // onStart does nothing.
        request(topicDetailService.getTopicDetail(columnId, topicId, deviceH, deviceW), new ResponseCallback<VideoAlbumDetailBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResponse<VideoAlbumDetailBean> response) {
                TopicDetailPresenterImpl.this.getView().showTopicDetail(response.data);
            }

            @Override
            public void onError(ApiException e) {
                TopicDetailPresenterImpl.this.getView().showError();
            }
        }, CachePolicy.FIRSTREMOTE, new com.google.gson.reflect.TypeToken<BaseResponse<VideoAlbumDetailBean>>() {
        }.getType());

    }
}
