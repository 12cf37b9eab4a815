package com.ralbetec.jalnoren.android.recommend.recommend;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

import java.util.List;

public class RecommendContract {

    interface Presenter extends MvpPresenter<View> {
        /**
         * showProgress is true from loadData (the first load, with progress) and false from pull-to-refresh.
         */
        void loadRecommend(boolean showProgress);
    }

    interface View extends MvpView {

        void showRecommendList(List<RecommendBean> list);

    }
}
