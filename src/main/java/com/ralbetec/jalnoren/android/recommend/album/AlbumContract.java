/*
 * Declares the two roles for the album screen: the presenter loads one page of a column and hands
 * the result to the view's showAlbums.
 */
package com.ralbetec.jalnoren.android.recommend.album;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

public class AlbumContract {

    interface View<Response> extends MvpView {
        void showAlbums(Response response);
    }

    interface Presenter<Response> extends MvpPresenter<View<Response>> {
        void loadAlbums(int columnID, int pageIndex, int pageSize, boolean showProgress);
    }
}
