/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no public registry
 * serves. Only the members the app calls. Its first child is the content (a scrolling view), an optional second
 * child the footer. Pulling the content down past its top starts a refresh; pulling it up past its end starts a
 * load more, which shows the footer. finishRefresh/finishLoadMore end them; with no more data, load more is off
 * and the footer stays shown under the content when "footer follow" is on. No header view and no animation.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_REFRESH = 1;
    private static final int PULL_LOAD_MORE = 2;

    private final int touchSlop;
    /** distance the finger must pull to start a refresh or load more, px */
    private final float triggerDistance;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean footerFollowWhenLoadFinished;
    private int reboundDuration = 300;
    private float footerMaxDragRate = 2.0f;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private int pulling = PULL_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        updateFooter();
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getFooter() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Kept for the caller; this stand-in loads more only on a pull, never on its own at the end of the content.
     */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        footerFollowWhenLoadFinished = enabled;
        updateFooter();
        return this;
    }

    /**
     * The time, in ms, a finished refresh or load more takes to settle back (the real library animates it).
     */
    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    /**
     * Kept for the caller: the real library limits how far the footer can be dragged; this stand-in drags nothing.
     */
    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateFooter();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        }, delayed + reboundDuration);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
                updateFooter();
            }
        }, reboundDuration);
        return this;
    }

    private void updateFooter() {
        View footer = getFooter();
        if (footer != null) {
            boolean shown = loadingMore || (noMoreData && footerFollowWhenLoadFinished);
            footer.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private boolean canPullDown() {
        View content = getContent();
        return content != null && !refreshing && !loadingMore && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getContent();
        return content != null && enableLoadMore && !noMoreData && !refreshing && !loadingMore
                && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    pulling = PULL_REFRESH;
                } else if (-dy > touchSlop && canPullUp()) {
                    pulling = PULL_LOAD_MORE;
                }
                break;
            default:
                break;
        }
        return pulling != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == PULL_NONE) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && canPullDown()) {
                        pulling = PULL_REFRESH;
                    } else if (-dy > touchSlop && canPullUp()) {
                        pulling = PULL_LOAD_MORE;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                float pulled = Math.abs(ev.getY() - downY);
                int which = pulling;
                pulling = PULL_NONE;
                if (which == PULL_REFRESH && pulled >= triggerDistance) {
                    startRefresh();
                } else if (which == PULL_LOAD_MORE && pulled >= triggerDistance) {
                    startLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = PULL_NONE;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        updateFooter();
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
    }
}
