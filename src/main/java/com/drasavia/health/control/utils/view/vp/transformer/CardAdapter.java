package com.drasavia.health.control.utils.view.vp.transformer;

import androidx.cardview.widget.CardView;

/**
 * 卡片式 ViewPager 的 adapter，供 ShadowTransformer 读取每页的 CardView 调整阴影和大小
 */
public interface CardAdapter {

    /**
     * 卡片的基础阴影高度
     */
    float getBaseElevation();

    /**
     * position 页的卡片；该页没有创建时为 null
     */
    CardView getCardViewAt(int position);

    int getCount();

    /**
     * 当前页卡片阴影最大可以是基础阴影的多少倍
     */
    float getMaxElevationFactor();
}
