/*
 * Runs the search screen, whose frame swaps between a hot-word fragment and a result fragment.
 * loadData asks the presenter for hot words, and showHotWords stores the returned bean, puts its
 * default word in the hint, raises the keyboard after 500 ms and shows the hot-word fragment.
 * search() and searchWord save the word to history and show the result fragment, while the delete
 * button clears the text and returns to hot words. currentFragment and searchBean are the shared
 * state: the focus listener and doDelete branch on the fragment's type, and the hot-word fragment
 * takes its word list from the stored bean.
 */
package com.ralbetec.jalnoren.android.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.android.search.bean.SearchBean;
import com.ralbetec.jalnoren.android.search.bean.SearchHistoryHelper;
import com.ralbetec.jalnoren.android.search.mvp.SearchContract;
import com.ralbetec.jalnoren.android.search.mvp.SearchPresenterImpl;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.search.SearchHistoryBean;
import com.ralbetec.jalnoren.core.util.ActivityUtils;
import com.ralbetec.jalnoren.core.util.CacheCleaner;
import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.util.NavigationBarUtil;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;

/**
 * Registered with the router under this path, so other screens can open it by path.
 */
@Route(path = "/search/main")
public class SearchActivity extends BaseActivity implements SearchContract.SearchView {
    @BindView(R.id.search_toolbar)
    Toolbar search_toolbar;
    @BindView(R.id.search_iv_back)
    ImageView iv_back;
    @BindView(R.id.search_tv_search)
    TextView tv_search;
    @BindView(R.id.search_et_search_word)
    EditText et_search_word;
    @BindView(R.id.search_iv_delete)
    ImageView iv_delete;
    @BindView(R.id.search_fl_fragment)
    FrameLayout search_fl_fragment;

    /**
     * Each time the frame content changes, this is replaced by the new fragment before
     * commitFragment() is called.
     */
    private Fragment currentFragment;
    /**
     * Set only by showHotWords and only for a bean with a default word; until then it is null and
     * the hot-word fragment gets no word list.
     */
    private SearchBean searchBean;

    /**
     * Delegates to createSearchPresenter so a subclass can supply its own presenter.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * Overrides must return a SearchContract.SearchPresenter, because loadData() casts
     * presenter to that type.
     */
    protected SearchContract.SearchPresenter createSearchPresenter() {
        return new SearchPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bindListeners();
    }


    /**
     * Colours the status bar and, outside special ROMs, the navigation bar. It then hides the base
     * toolbar and shows the 80 dp search toolbar as the action bar. The parent of search_toolbar
     * must be a LinearLayout for these layout params. Fitting system windows is set only from API
     * 20 up.
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        if (!CacheCleaner.isSpecialRom()) {
            NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        }
        toolbar.setVisibility(View.GONE);
        search_toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(80)));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            search_toolbar.setFitsSystemWindows(true);
        }
        search_toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(search_toolbar);
    }


    private void bindListeners() {
        et_search_word.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Only the search action is consumed; for any other action false is returned, so the
        // default handling still runs.
        et_search_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });
        et_search_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the delete icon visible exactly while the field holds text, including
                // after setText in searchWord and doDelete.
                if (editable.length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
        et_search_word.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The keyboard is forced visible and the cursor moved to the end only while
                    // hot words are shown, not on the result view.
                    if (currentFragment instanceof SearchHotWordFragment) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        et_search_word.setSelection(et_search_word.getText().toString().length());
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        ((SearchContract.SearchPresenter) presenter).loadHotWords();
    }

    /**
     * 展示热搜词
     */
    @Override
    public void showHotWords(SearchBean searchBean) {
        if (searchBean != null && searchBean.getDefaultWord() != null) {
            this.searchBean = searchBean;
            //默认搜索词是在搜索EditText的Hint里面
            et_search_word.setHint(searchBean.getDefaultWord());
            et_search_word.setSelection(0);

            // The handler posts to the current thread's looper. The null check covers the case
            // where unbind has cleared the field before the 500 ms pass.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (et_search_word != null) {
                        //构造成可编辑可聚焦
                        et_search_word.setFocusable(true);
                        et_search_word.setFocusableInTouchMode(true);
                        et_search_word.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) et_search_word.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_search_word, 0);
                    }
                }
            }, 500);
        }
        showHotWordFragment(false);
    }

    /**
     * Shows the hot-word fragment on failure too, with words from any earlier bean.
     */
    @Override
    public void showError() {
        showHotWordFragment(false);
    }

    @OnClick(R.id.search_iv_back)
    void doBack() {
        AnalysisService.getInstance().recordEventWithLabel(context, "c005", "search_page", "点击返回");
        finish();
    }

    @OnClick(R.id.search_tv_search)
    void doSearch() {
        search();
    }


    /**
     * Searches the typed text, or the hint when nothing is typed; e.g. empty text with hint "abc"
     * searches "abc". Whitespace-only input, and empty text with a null hint, are rejected with a toast. The network
     * check comes before analytics, history and the fragment swap.
     */
    public void search() {
        // This passes only when text exists and either the hint or the typed text is usable. For
        // example, empty text with hint "abc" passes and the word becomes "abc".
        if (et_search_word.getText() != null && (et_search_word.getHint() != null || !TextUtils.isEmpty(et_search_word.getText().toString()))) {
            String word;
            if (TextUtils.isEmpty(et_search_word.getText().toString())) {
                word = et_search_word.getHint().toString();//没有输入文本，使用默认搜索词
            } else {
                word = et_search_word.getText().toString();//输入了文本，使用输入文字
            }
            if (!TextUtils.isEmpty(word) && word.trim().length() != 0) {//输入合法
                if (!NetworkUtils.isNetworkAvailable(context)) {//无网络
                    ErrorToaster.show(context, context.getString(R.string.common_no_net));
                } else {//搜索
                    // The analytics label depends on whether the typed text was empty, which means
                    // the hint was used as the word.
                    if (TextUtils.isEmpty(et_search_word.getText().toString())) {
                        AnalysisService.getInstance().recordEventWithLabel(context, "c005", "search_page", "无输入内容时点击搜索");
                    } else {
                        AnalysisService.getInstance().recordEventWithLabel(context, "c005", "search_page", "有输入内容时点击搜索");
                    }
                    hideKeyboard();
                    SearchHistoryHelper.saveHistory(new SearchHistoryBean(word));//记录历史搜索词
                    //展示搜索结果
                    search_fl_fragment.removeAllViews();
                    currentFragment = new SearchResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_word", word);
                    currentFragment.setArguments(bundle);
                    commitFragment();
                }
            } else {//输入非法
                // On the rejected path, analytics are recorded only when nothing was typed;
                // whitespace-only text just shows the toast.
                if (TextUtils.isEmpty(et_search_word.getText().toString())) {
                    AnalysisService.getInstance().recordEventWithLabel(context, "c005", "search_page", "无输入内容时点击搜索");
                }
                ErrorToaster.show(this, "请输入搜索词");
            }
        } else {
            // Reached when the text is null, or when the hint is null and the text is empty; only
            // the null-text case is recorded.
            if (et_search_word.getText() == null) {
                AnalysisService.getInstance().recordEventWithLabel(context, "c005", "search_page", "无输入内容时点击搜索");
            }
            ErrorToaster.show(this, "请输入搜索词");
        }
    }

    /**
     * Shows results for a given word directly, skipping the empty, network and analytics checks
     * that search() makes. The word is written into the field only after the commit, with the
     * cursor at its end.
     */
    public void searchWord(String word) {
        SearchHistoryHelper.saveHistory(new SearchHistoryBean(word));
        hideKeyboard();
        search_fl_fragment.removeAllViews();
        currentFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_word", word);
        currentFragment.setArguments(bundle);
        commitFragment();
        et_search_word.setText(word);
        et_search_word.setSelection(et_search_word.getText().toString().length());

    }

    /**
     * Clearing the text hides the delete icon through the text watcher. The screen switches back
     * to hot words only when the result view is showing.
     */
    @OnClick(R.id.search_iv_delete)
    void doDelete() {
        et_search_word.setText("");
        if (currentFragment instanceof SearchResultFragment) {
            showHotWordFragment(false);
        }
    }

    /**
     * showNotFindInfo is passed as the show_not_find argument; every caller in this class passes
     * false. The hot-word array is added only when it is non-empty.
     */
    public void showHotWordFragment(boolean showNotFindInfo) {
        search_fl_fragment.removeAllViews();
        currentFragment = new SearchHotWordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_not_find", showNotFindInfo);
        if (searchBean != null && searchBean.getHotList() != null && searchBean.getHotList().length > 0) {
            bundle.putStringArray("search_hot_word_array", searchBean.getHotList());
        }
        currentFragment.setArguments(bundle);
        commitFragment();
    }


    //隐藏键盘
    public void hideKeyboard() {
        // When no view has focus, getCurrentFocus() returns null and the resulting exception is
        // caught, so the call does nothing.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    private void commitFragment() {
        // Skipped while finishing. commitAllowingStateLoss avoids the exception a plain commit
        // throws after state is saved. Each call replaces the fragment shown before.
        if (!ActivityUtils.isFinishing(this)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.search_fl_fragment, currentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
