/*
 * Pairs the update screen's view and presenter: downloadApk asks for the update, and the result
 * returns through showUpdate.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

/**
 * Describe:软件强制升级
 */
public class SoftUpdateContract {
    public interface SoftUpdatePresenter extends MvpPresenter<SoftUpdateView> {
        public void downloadApk(String url);
    }

    public interface SoftUpdateView extends MvpView {
        public void showUpdate(SoftUpdateBean data);
    }
}
