// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) (not served by any registry reachable here), written for this app's calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 1.x load-more listener: one abstract method taking the 1.x RefreshLayout, so a Kotlin lambda
 * converts to it. It is also a 2.x listener, so the 2.x kernel can call it.
 */
public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    /** Called by the 2.x kernel; the layout is the 1.x SmartRefreshLayout that holds this listener. */
    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
