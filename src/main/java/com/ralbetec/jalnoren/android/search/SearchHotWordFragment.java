/*
 * Builds the search start screen from stored history, loaded through SearchHistoryHelper, and from
 * a hot-word array passed in the fragment arguments. initView runs loadWords first, because
 * updateNotFoundTip and showHotWords both read the arrays it fills. History words are laid out as
 * wrapped rows of inflated TextViews, at most two rows, and stored records beyond that are
 * deleted. Hot words go into a two-column grid. Tapping either kind of word checks the network,
 * records an analytics event and passes the full word to the host's searchWord.
 */
package com.ralbetec.jalnoren.android.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.search.adapter.SearchHotWordAdapter;
import com.ralbetec.jalnoren.android.search.bean.SearchHistoryHelper;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtil;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.search.SearchHistoryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows history rows and a two-column hot-word grid. The host activity must be a SearchActivity,
 * because both click handlers cast activity to it.
 */
public class SearchHotWordFragment extends BaseFragment {

    @BindView(R.id.search_ll_not_find_tip)
    LinearLayout ll_not_find_tip;
    @BindView(R.id.search_tv_history_clear)
    TextView tv_history_clear;
    @BindView(R.id.search_ll_history_word_parent)
    LinearLayout ll_history_word_parent;
    @BindView(R.id.search_ll_history_word)
    LinearLayout ll_history_word;
    @BindView(R.id.search_ll_key_word_parent)
    LinearLayout ll_key_word_parent;
    @BindView(R.id.search_rv_key_word)
    RecyclerView rv_key_word;

    private SearchHotWordAdapter adapter;
    /**
     * Filled by loadWords. Index i here matches historyWords[i], which fillHistoryWords relies on
     * when it deletes the record behind a word that does not fit.
     */
    private List<SearchHistoryBean> historyBeans = new ArrayList<>();
    private List<String> hotWordList = new ArrayList<>();
    /**
     * Stays null when there is no stored history; showHistoryWords treats null the same as an
     * empty array.
     */
    private String[] historyWords;
    /**
     * Taken from the arguments. Null or empty hides the grid and forces the not-found tip.
     */
    private String[] hotWords;

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_hotword;
    }

    @Override
    protected void initView( View view, Bundle savedInstanceState) {
        loadWords();
        updateNotFoundTip();
        showHotWords();
    }

    /**
     * Dereferences getArguments() directly, so the fragment must be created with an arguments
     * Bundle or this throws.
     */
    private void loadWords() {
        //加载搜索历史
        historyBeans = SearchHistoryHelper.loadAll();

        //转换为数组
        if (null != historyBeans && historyBeans.size() > 0) {
            // Copies each bean's word in list order so that both collections share indexes.
            int len = historyBeans.size();
            historyWords = new String[len];
            for (int i = 0; i < len; i++) {
                historyWords[i] = historyBeans.get(i).getWord();
            }
        }

        //获取热门搜索词
        hotWords = getArguments().getStringArray("search_hot_word_array");
    }

    private void updateNotFoundTip() {
        // Bundle.getBoolean returns false when the key is absent. When the flag is true, the tip
        // shows even if hot words exist.
        boolean showNotFindTag = getArguments().getBoolean("show_not_find");
        //无结果或无热门搜索词
        if (showNotFindTag || null == hotWords || hotWords.length <= 0) {
            //分析统计
            AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_result", "无结果");
            // With the tip shown the history block is hidden, so history appears only when the
            // flag is off and hot words exist.
            ll_not_find_tip.setVisibility(View.VISIBLE);
            ll_history_word_parent.setVisibility(View.GONE);
        }//有结果
        else {
            ll_not_find_tip.setVisibility(View.GONE);
            showHistoryWords();
        }
    }

    @Override
    public void loadData() {

    }

    private void showHistoryWords() {
        if (null == historyWords || historyWords.length <= 0) {
            ll_history_word_parent.setVisibility(View.GONE);
        }//有搜索历史记录
        else {
            // Drops rows from an earlier fill so that a repeat call does not stack duplicates.
            ll_history_word.removeAllViews();
            fillHistoryWords();
            ll_history_word_parent.setVisibility(View.VISIBLE);
        }
    }

    private void showHotWords() {
        if (null == hotWords || hotWords.length <= 0) {
            ll_key_word_parent.setVisibility(View.GONE);
        }//有搜索热词
        else {
            setupHotWordList();
            ll_key_word_parent.setVisibility(View.VISIBLE);
        }
    }

    private void setupHotWordList() {
        // Arrays.asList gives a fixed-size list backed by hotWords, so clicks index the same words
        // the adapter shows.
        hotWordList = Arrays.asList(hotWords);
        adapter = new SearchHotWordAdapter(R.layout.search_item_hot_word, hotWordList);
        rv_key_word.setLayoutManager(new GridLayoutManager(activity, 2));
        rv_key_word.setAdapter(adapter);

        //对RecyclerView进行监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // The network check runs before the analytics call, so no event is recorded when the
            // search cannot run.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //若当前没有联网，则无法查询
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ErrorToaster.show(activity,activity.getString(R.string.common_no_net));
                    return;
                }

                //分析统计
                AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_page", "点击热门搜索");
                ((SearchActivity) activity).searchWord(hotWordList.get(position));
            }
        });
    }

    /**
     * 动态填充
     */
    private void fillHistoryWords() {
        //计算可用宽度
        int widthPhone = ScreenUtil.getScreenWidth(activity) < ScreenUtil.getScreenHeight(activity) ? ScreenUtil.getScreenWidth(activity) : ScreenUtil.getScreenHeight(activity);
        // Usable width is the shorter screen side minus an allowance: 40dp when that side is at
        // most 480px, otherwise 55dp. On a 1080x1920 screen it is 1080 - dp2px(55).
        int width = 0;

        if (widthPhone <= 480) {
            width = widthPhone - DensityUtil.dp2px(40);
        } else {
            width = widthPhone - DensityUtil.dp2px(55);
        }
        // tvLenMax is the running width of the current row, row counts the rows opened so far, and
        // linearLayout is the row being filled.
        float tvLenMax = 0;
        int row = 0;
        LinearLayout linearLayout = null;
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Once row passes 2, each later word is not shown and its stored record is deleted, which
        // trims the saved history to what fits.
        for (int i = 0, length = historyWords.length; i < length; i++) {
            //只显示最多2行
            if (row <= 2) {
                final String word = historyWords[i];
                //创建一个textView
                TextView tv = createHistoryView(i);

                // A null view (no activity, or inflation failed) is skipped without opening a row
                // or counting width.
                if (null != tv) {
                    //适配屏幕，平板
                    if (width >= 1200) {
                        // Widths of 1200px or more get 16sp text.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    float tvLen;
                    // The estimate is the measured text plus twice a side padding plus twice 5dp.
                    // Words that getTextWidth counts above 2 use 12dp; shorter ones use 18dp. For
                    // "abcdef" getTextWidth gives 3, so 12dp is used.
                    if (getTextWidth(word) > 2) {
                        tvLen = tv.getPaint().measureText(word) + DensityUtil.dp2px(12) * 2 + DensityUtil.dp2px(5) * 2;
                    } else {
                        tvLen = tv.getPaint().measureText(word) + DensityUtil.dp2px(18) * 2 + DensityUtil.dp2px(5) * 2;
                    }
                    tvLenMax += tvLen;
                    // Opens a row for the first word, or when this word pushes the total past
                    // width, and then restarts the total at this word. With width 300 and words of
                    // 120 each, the third word brings the total to 360 and opens row 2.
                    if (null == linearLayout || tvLenMax > width) {
                        linearLayout = createRowLayout(llParams);
                        row++;
                        // A third row is created but never attached, and its word is not added, so
                        // at most two rows appear.
                        if (row <= 2) {
                            ll_history_word.addView(linearLayout);
                        }
                        tvLenMax = tvLen;
                    }
                    //动态填充子view
                    if (row <= 2) {
                        linearLayout.addView(tv);
                    }
                }
            }//若不属于显示范围，则删除数据库中该搜索历史记录
            else {
                // Uses the same index as historyWords, so this deletes the stored record of the
                // word at i.
                SearchHistoryBean bean = historyBeans.get(i);
                bean.delete();
            }
        }
    }

    /**
     * 创建每个搜索历史item的view
     *
     * @param position 搜索历史的下标
     * @return 创建的view，无法创建时为null
     */
    private TextView createHistoryView(final int position) {
        TextView tv = null;
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.leftMargin = DensityUtil.dp2px(0);
        tvParams.rightMargin = DensityUtil.dp2px(12);
        tvParams.topMargin = DensityUtil.dp2px(6);
        tvParams.bottomMargin = DensityUtil.dp2px(6);

        try {
            // Inflation is skipped when the activity is null or finishing, and any exception is
            // swallowed, so tv stays null for the caller to skip.
            tv = activity != null && !activity.isFinishing() ? (TextView) LayoutInflater.from(activity).inflate(R.layout.search_item_history_word, null) : null;
        } catch (Exception ignore) {
        }

        if (null != tv) {
            String label = historyWords[position];
            // Labels longer than 7 chars show their first 7 plus "...". The click handler still
            // searches the full word.
            if (label.length() > 7) {
                label = label.substring(0, 7) + "...";
            }
            tv.setText(label);
            tv.setLayoutParams(tvParams);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(DensityUtil.dp2px(18), DensityUtil.dp2px(8), DensityUtil.dp2px(18), DensityUtil.dp2px(8));
            tv.setFocusableInTouchMode(false);
            tv.setGravity(Gravity.CENTER);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //若当前没有联网，则无法查询
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ErrorToaster.show(activity,activity.getString(R.string.common_no_net));
                        return;
                    }

                    //分析统计
                    AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_page", "点击历史搜索");
                    ((SearchActivity) activity).searchWord(historyWords[position]);
                }
            });
        }
        return tv;
    }

    /**
     * 计算中英文混合字符 示例：1个汉字长度为1，1个英文、数字或符号长度为0.5
     *
     * @param text 要计算的字符
     * @return 字符长度
     */
    public int getTextWidth(String text) {
        // Code points 0 to 255 count 1 and all others count 2, then the total is halved with
        // integer division: "abc" gives 3/2 = 1, and two CJK characters give 4/2 = 2.
        int textWidth = 0;
        int count = text.length();
        for (int i = 0; i < count; i++) {
            int code = Character.codePointAt(text, i);
            if (code >= 0 && code <= 255) {
                textWidth++;
            } else {
                textWidth += 2;
            }
        }
        return textWidth / 2;
    }

    /**
     * 创建子线性布局
     *
     * @param params 子布局的布局参数
     * @return 创建的子布局
     */
    private LinearLayout createRowLayout(ViewGroup.LayoutParams params) {
        // Uses the application context. A LinearLayout lays its children out horizontally by
        // default, which gives one row of words.
        LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    @OnClick(R.id.search_tv_history_clear)
    void doClear() {
        //分析统计
        AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_page", "点击清空历史搜索");
        // Clears stored history and hides the whole section. Row views already added stay in
        // ll_history_word, only hidden.
        SearchHistoryHelper.clearHistory();
        ll_history_word_parent.setVisibility(View.GONE);
    }
}
