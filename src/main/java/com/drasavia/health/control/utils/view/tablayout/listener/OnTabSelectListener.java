package com.drasavia.health.control.utils.view.tablayout.listener;

/**
 * SlidingTabLayout 的点击回调
 */
public interface OnTabSelectListener {
    /**
     * 点击了另一个 tab
     */
    void onTabSelect(int position);

    /**
     * 再次点击了当前选中的 tab
     */
    void onTabReselect(int position);
}
