/*
 * Stand-in for SmartRefreshLayout's pull-to-refresh callback (com.scwang.smartrefresh.layout.listener.OnRefreshListener),
 * which no public registry serves.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
