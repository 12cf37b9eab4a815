/*
 * Declares the view and presenter interfaces for running a search by name. Each search ends in
 * either showResults or showError on the attached view.
 */
package com.ralbetec.jalnoren.android.search.mvp;

import com.ralbetec.jalnoren.android.search.bean.SearchResultBean;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

/**
 * Description: 搜索结果契约类
 */
public class SearchResultContract {

    /**
     * View
     */
    public interface SearchResultView extends MvpView{

        /**
         * Receives the parsed result body; it may be null if the response carried no data.
         */
        void showResults(SearchResultBean bean);

        void showError();

    }

    /**
     * Presenter
     */
    public interface SearchResultPresenter extends MvpPresenter<SearchResultView>{

        /**
         * Both arguments go straight to the server as form fields of the same names.
         */
        void search(String name, int platformType);

    }
}
