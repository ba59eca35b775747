// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) (not served by any registry reachable here), written for this app's calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The 1.x refresh-layout type. It carries the whole 2.x kernel API (finishRefresh, finishLoadMore,
 * setEnableLoadMore ...), so a 1.x layout can be handed on to the served 2.x kernel.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
