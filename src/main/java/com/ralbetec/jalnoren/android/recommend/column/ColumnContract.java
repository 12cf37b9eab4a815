/*
 * Pairs the presenter and view roles for the column list. T is carried into the view type, but
 * neither interface's methods use it.
 */
package com.ralbetec.jalnoren.android.recommend.column;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

import java.util.List;

/**
 * 栏目列表的 MVP 接口
 */

public class ColumnContract {
    public interface ColumnListPresenter<T> extends MvpPresenter<ColumnListView<T>> {
        void loadColumns(boolean showLoading);
    }
    public interface ColumnListView<T> extends MvpView {
        void showColumns(List<ColumnBean> columns);
    }
}
