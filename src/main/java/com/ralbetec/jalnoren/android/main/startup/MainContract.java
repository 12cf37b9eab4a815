/*
 * Declares the main screen's contract: a view interface that adds nothing to MvpView, and a
 * presenter interface that adds a single start call.
 */
package com.ralbetec.jalnoren.android.main.startup;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

/**
 * MainContract:主界面契约类
 */
public class MainContract {
    public interface MainView extends MvpView {
    }

    public interface MainPresenter extends MvpPresenter<MainView> {
        void start();
    }
}
