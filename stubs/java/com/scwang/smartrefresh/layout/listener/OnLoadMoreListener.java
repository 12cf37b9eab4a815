/*
 * Stand-in for SmartRefreshLayout's pull-up load-more callback (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener),
 * which no public registry serves.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
