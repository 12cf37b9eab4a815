/*
 * Declares the view and presenter interfaces for loading hot search words. The presenter's
 * loadHotWords ends in either showHotWords or showError on the attached view.
 */
package com.ralbetec.jalnoren.android.search.mvp;

import com.ralbetec.jalnoren.android.search.bean.SearchBean;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;

/**
 * Description: 模块契约类
 */
public class SearchContract {

    /**
     * View
     */
    public interface SearchView extends MvpView{

        /**
         * Receives the parsed hot-word payload. It may be null if the response carried no data.
         */
        void showHotWords(SearchBean bean);

        void showError();
    }

    /**
     * Presenter
     */
    public interface SearchPresenter extends MvpPresenter<SearchView>{

        void loadHotWords();

    }
}
