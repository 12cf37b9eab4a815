/*
 * Shows a column's albums as a paged vertical list with pull to refresh and load more. Every
 * request goes through requestAlbums to the presenter, which calls back showAlbums on success or
 * handleNetworkError on failure. Both callbacks clear isLoading, the flag that gates each new
 * request. Page 0 replaces the list, later pages append to it, and a page shorter than 10 rows
 * stops paging. The scroll listener preloads the next page once the last visible row is within
 * preloadThreshold of the end.
 */
package com.ralbetec.jalnoren.android.recommend.album;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.android.recommend.BaseColumnFragment;
import com.ralbetec.jalnoren.android.recommend.R;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseColumnFragment implements AlbumContract.View<List<AlbumBean>> {


    @BindView(R.id.recommend_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recommend_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.recommend_recyclerView_footer)
    CommonFooter footer;

    private AlbumAdapter adapter;

    /**
     * Backing list handed to the adapter. It is created on the first result and cleared and
     * refilled on each replacing page.
     */
    private List<AlbumBean> beans;
    /**
     * Page of the latest accepted request. It is set before the reply arrives and moved back by
     * one when a load more fails.
     */
    private int pageIndex = 0;
    /**
     * Tells showAlbums and handleNetworkError whether the request in flight appends or replaces.
     */
    private boolean isLoadMore = false;
    private boolean isLoading = false;
    /**
     * When false, scroll preloading stops. Refresh and footer drag do not check it.
     */
    private boolean hasMore = true;

    /**
     * With 10 rows loaded, lastVisibleItem must reach 8 (10 - 2), the ninth row, before the next
     * page is asked for.
     */
    private int preloadThreshold = 2;
    /**
     * Sampled on each accepted request, and read only by the scroll listener.
     */
    private boolean networkAvailable = true;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean shouldLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_album;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Auto load more is off, so new pages at the end come from the scroll listener or from
        // dragging the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setReboundDuration(500);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // A refresh restarts at page 0 and resets the footer. hasMore is recomputed from
                // the size of the page that comes back. A load more still in flight is cancelled,
                // so that the refresh is not dropped and the stale page is not appended.
                if (isLoading && isLoadMore) {
                    presenter.detachView();
                    presenter.attachView(AlbumFragment.this);
                    isLoading = false;
                }
                pageIndex = 0;
                footer.reset();
                refreshLayout.setNoMoreData(false);
                refreshLayout.setFooterMaxDragRate(2.0F);
                // The page size of 10 must match the 10-row check in showAlbums that decides
                // hasMore.
                requestAlbums(getColumnBean().getID(), pageIndex, 10, false, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // A footer drag also goes through requestAlbums, so it is dropped while another
                // request is still running.
                requestAlbums(getColumnBean().getID(), pageIndex + 1, 10, false, true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                //如果请求数据cell数量小于10,判定没有更多数据,不需要执行以下代码(设置加载更多等待)
                if (hasMore && !isLoading && lastVisibleItem >= (totalItemCount - preloadThreshold)) {
                    // Uses the network state sampled at the last request, so after an offline
                    // request, scrolling does not fetch. A refresh or a footer drag samples the
                    // state again.
                    if(networkAvailable) {
                        requestAlbums(getColumnBean().getID(), pageIndex + 1, 10, false, true);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The first load asks for page 0 and lets the presenter show its loading view.
        requestAlbums(getColumnBean().getID(), pageIndex, 10, true, false);
    }

    private void requestAlbums(int columnID, int pageIndex, int pageSize, boolean showProgress, boolean isLoadMore){
        // Only one request runs at a time, and a call made while loading is dropped (its page is not taken).
        // isLoading is cleared in showAlbums or handleNetworkError.
        if(!isLoading){
            isLoading = true;
            // The page is recorded before the reply arrives, so the next load more counts from it:
            // pageIndex 2 asks for page 3.
            this.pageIndex = pageIndex;
            this.isLoadMore = isLoadMore;
            networkAvailable = NetworkUtils.isNetworkAvailable(activity);
            ((AlbumContract.Presenter) presenter).loadAlbums(columnID, pageIndex, pageSize, showProgress);
        }
    }

    /**
     * Returns the presenter that createPresenter hands to the base class, and lets a subclass
     * supply a different one.
     */
    protected AlbumContract.Presenter<List<AlbumBean>> newPresenter() {
        return new AlbumPresenter();
    }

    @Override
    public void handleNetworkError(ApiException e) {
        super.handleNetworkError(e);
        isLoading = false;
        // A failed page is asked again by the next load more.
        if (isLoadMore) {
            // For example, if page 3 fails, pageIndex drops back to 2, so the next load more asks
            // for page 3 again.
            pageIndex--;
        }
        // Both finish calls are made because either a refresh or a load more may be showing, and
        // false marks it as failed.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showAlbums(List<AlbumBean> albums) {
        // When offline, a toast warns the user, but the albums received are still displayed.
        if(!NetworkUtils.isNetworkAvailable(activity)){
            ErrorToaster.show(activity, activity.getString(R.string.common_no_net));
        }

        if(beans==null){
            beans = new ArrayList<>();
        }
        if(adapter==null){
            // The adapter, click handler and layout manager are set up only once, on the first
            // result.
            adapter = new AlbumAdapter(beans, getColumnBean().getIsMixture()==1);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Logs an analytics event labelled with the column name and the album's ID and
                    // name, then starts playback of that album within the column.
                    AlbumBean albumBean = beans.get(position);
                    AnalysisService.getInstance().recordEventWithLabel(activity, "c003", getColumnBean().getName()+"", albumBean.getID()+"_"+albumBean.getName());
                    playTopicVideo(getColumnBean().getName()+"", getColumnBean().getID(), albumBean.getID(), albumBean.getName());
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
        if(!isLoadMore){
            // A null replacing page keeps the old rows but still hands beans to the adapter again.
            if(albums!=null) {
                beans.clear();
                beans.addAll(albums);
            }
            adapter.setNewData(beans);
            // The header closes 300 ms later instead of at once.
            refreshLayout.finishRefresh(300);
        }else{
            if(albums!=null) {
                adapter.addData(albums);
            }
            // Reset here so the next request counts as a replace unless requestAlbums says
            // otherwise.
            isLoadMore = false;
            refreshLayout.finishLoadMore(true);
        }
        isLoading = false;
        // A null page or one with fewer than 10 rows ends paging. The footer switches to no more
        // after 2500 ms unless a full page came in meanwhile, and the null checks cover views that
        // were unbound by then.
        if(albums==null || albums.size()<10) {
            hasMore = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasMore) {
                        return;
                    }
                    hasMore = false;
                    if(footer!=null) {
                        footer.showNoMore();
                    }
                    if(refreshLayout!=null) {
                        refreshLayout.setFooterMaxDragRate(3.0F);
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }, 2500);
        }else{
            // A full page turns preloading back on and makes any pending no-more task return
            // early.
            hasMore = true;
        }
    }
}
