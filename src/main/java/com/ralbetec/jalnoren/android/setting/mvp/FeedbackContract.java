/*
 * MVP pair for feedback: the presenter takes content, contact and a type code, then reports back
 * through showSuccess or showFailure with a message string.
 */
package com.ralbetec.jalnoren.android.setting.mvp;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

/**
 * 意见反馈契约
 */
public interface FeedbackContract {

    interface FeedbackView extends MvpView {

        void showSuccess(String content);

        void showFailure(String content);
    }

    interface FeedbackPresenter extends MvpPresenter<FeedbackView> {

        void submitFeedback(String content, String contact, int type);
    }
}
