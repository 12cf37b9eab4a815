/*
 * Top-level screen of the recommend module, showing one tab and one page per column. loadData asks
 * the presenter for columns, and the presenter calls back showColumns, which rebuilds the page
 * list, the titles and the id-to-position map, then attaches a new adapter. Tab selection and page
 * scrolling are wired both ways, so either one moves the other. Buttons in the host activity's
 * toolbar are bound when listeners are set up and again on refreshView.
 */
package com.ralbetec.jalnoren.android.recommend;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.jalnoren.android.recommend.album.AlbumFragment;
import com.ralbetec.jalnoren.android.recommend.column.ColumnBean;
import com.ralbetec.jalnoren.android.recommend.column.ColumnContract;
import com.ralbetec.jalnoren.android.recommend.column.ColumnPresenter;
import com.ralbetec.jalnoren.android.recommend.recommend.RecommendFragment;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 推荐模块顶层fragment
 */
public class TopRecommendFragment extends BaseFragment implements ColumnContract.ColumnListView<List<ColumnBean>>{
    /**
     * Both views are assigned by TopRecommendFragment_ViewBinding and are null after unbind.
     */
    @BindView(R.id.recommend_top_tabLayout)
    SlidingTabLayout recommendTopTabLayout;
    @BindView(R.id.recommend_top_viewpager)
    ViewPager recommendTopViewpager;

    //加载的fragment集合
    private ArrayList<Fragment> fragments = new ArrayList<>();
    //pageview标题的集合
    private ArrayList<String> titles = new ArrayList<>();
    //专栏id在viewpager的位置
    private SparseIntArray columnPositions = new SparseIntArray();

    private TextView historyView;
    private TextView titleView;
    private TextView searchView;
    /**
     * Lets the first tab selection after listeners are attached pass without an analytics event.
     */
    private boolean firstTabSelect = true;

    /**
     * Delegates to createPresenter, so subclasses override that method instead.
     */
    protected MvpPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Subclasses may return another presenter, but loadData casts it to ColumnContract.ColumnListPresenter.
     */
    protected ColumnContract.ColumnListPresenter<List<ColumnBean>> createPresenter(){
        return new ColumnPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_main;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // Takes the host activity's toolbar text views. bindTopButtons checks each one for null
        // before using it.
        historyView = (TextView) activity.getLeftTextView();
        titleView = (TextView) activity.getCenterTextView();
        searchView = (TextView) activity.getRightTextView();
        if (bundle != null){
            // Restores the titles written by onSaveInstanceState under "title".
            titles = bundle.getStringArrayList("title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("title",titles);
    }

    @Override
    protected void initListeners() {
        //设置viewpager监听方式，tab也会跟着滚动，同时还需要监听一下viewpager的滚动
        recommendTopViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(recommendTopTabLayout));
        //添加tab的监听
        recommendTopTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selections after the first are logged, with the target title as the label.
                if (!firstTabSelect){
                    AnalysisService.getInstance().recordEventWithLabel(activity,"c002","menu_switch",getSwitchTabHint(tab.getPosition()));
                }
                firstTabSelect = false;
                recommendTopViewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        recommendTopViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the custom tab indicator in step with the drag. For example, position 1
                // with offset 0.5 puts it halfway between tabs 1 and 2.
                recommendTopTabLayout.scrollIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bindTopButtons();
    }

    /**
     * Returns the fixed prefix followed by the title at position. For example, with titles
     * ["A","B"] and position 1 it returns the prefix plus "B". It returns "" when titles is null
     * or empty.
     */
    private String getSwitchTabHint(int position) {
        if (titles != null && titles.size() > 0){
            return "切换到" + titles.get(position);
        }else {
            return "";
        }
    }

    @Override
    public void loadData() {
        ((ColumnContract.ColumnListPresenter) presenter).loadColumns(true);
    }

    @Override
    public void showColumns(List<ColumnBean> columnBeans) {
        // Clears all three collections first, so each call replaces the previous columns.
        columnPositions.clear();
        fragments.clear();
        titles.clear();
        for (int i = 0; i < columnBeans.size(); i++) {
            ColumnBean columnBean = columnBeans.get(i);
            // Positions follow list order. For a repeated id the later position wins: ids 5, 3, 5
            // leave 5 mapped to 2.
            columnPositions.append(columnBean.getID(), i);
            titles.add(columnBean.getName());
            // Columns with an isRecommend value of exactly 1 get a RecommendFragment, and every
            // other value gets an AlbumFragment. Both receive the bean under the "column-bean" key
            // that BaseColumnFragment reads, and both get this fragment as their target.
            if (columnBean.getIsRecommend() == 1) {
                //推荐栏目
                RecommendFragment fragment = new RecommendFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("column-bean", columnBean);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(this,0);
                fragments.add(fragment);
            } else {
                //专辑列表模块
                AlbumFragment fragment = new AlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("column-bean", columnBean);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(this,0);
                fragments.add(fragment);
            }
        }
        // Five or more columns make the tabs scrollable with half of the last visible tab showing.
        // Up to four columns fill the width as fixed tabs.
        if (fragments.size() > 4){
            //将tabmode设置为scrollable(可以滑动)
            recommendTopTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            recommendTopTabLayout.setLastTabVisibleRatio(0.5f);
        }else {
            //将tabmode设置为fixed(固定)
            recommendTopTabLayout.setTabMode(TabLayout.MODE_FIXED);
            recommendTopTabLayout.setLastTabVisibleRatio(0f);
        }
        // Keeps every page alive offscreen, so switching tabs does not recreate fragments.
        recommendTopViewpager.setOffscreenPageLimit(fragments.size());
        TopRecommendAdapter adapter = new TopRecommendAdapter(getFragmentManager(), fragments, titles);
        recommendTopViewpager.setAdapter(adapter);
        // Tabs are rebuilt from the adapter's page titles.
        recommendTopTabLayout.setupWithViewPager(recommendTopViewpager);
    }

    public void selectColumn(int columnId){
        // An id that showColumns never stored looks up as 0, which selects the first tab.
        recommendTopViewpager.setCurrentItem(columnPositions.get(columnId));
    }

    @Override
    protected void refreshView() {
        // Rebinds the toolbar buttons because the refreshed host views may have been reset.
        super.refreshView();
        bindTopButtons();
    }

    private void bindTopButtons() {
        if (historyView != null){
            Drawable historyDrawable = ContextCompat.getDrawable(activity, R.drawable.replaceable_drawable_history);
            // setCompoundDrawables draws using the bounds set here, so each icon is sized to its
            // minimum width and height first.
            historyDrawable.setBounds(0, 0, historyDrawable.getMinimumWidth(), historyDrawable.getMinimumHeight());
            historyView.setCompoundDrawables(historyDrawable, null, null, null);
            historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisService.getInstance().recordEventWithLabel(activity,"c001","home_page","最近播放");
                    RouterManager.getInstance().build("/videorecord/main").navigation();
                }
            });
        }
        if (titleView != null){
            Drawable titleDrawable = ContextCompat.getDrawable(activity, R.drawable.replaceable_drawable_toolbar_title);
            titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(), titleDrawable.getMinimumHeight());
            titleView.setCompoundDrawables(titleDrawable, null, null, null);
        }
        if (searchView != null){
            // Clears the text so only the search icon shows.
            searchView.setText("");
            Drawable searchDrawable = ContextCompat.getDrawable(activity, R.drawable.replaceable_drawable_search);
            searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());
            searchView.setCompoundDrawables(searchDrawable, null, null, null);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisService.getInstance().recordEventWithLabel(activity,"c001","home_page","搜索");
                    // With no network, a toast is shown instead of opening search.
                    if (!NetworkUtils.isNetworkAvailable(activity)){
                        ErrorToaster.show(activity,activity.getString(R.string.common_no_net));
                    }else {
                        RouterManager.getInstance().build("/search/main").navigation();
                    }
                }
            });
        }
    }
}
