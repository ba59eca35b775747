/*
 * Scales and raises CardViews as the ViewPager is dragged, and does all of this from
 * onPageScrolled. Each callback picks the card being left and the card being approached. It then
 * splits a fixed extra elevation, and a 10% scale when scaling is enabled, between the two cards
 * by the scroll fraction. Cards come from the CardAdapter, so pages it has not created are
 * skipped. enableScaling also animates the current card at once, and turning max elevation off
 * resets every created card.
 */
package com.drasavia.health.control.utils.view.vp.transformer;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * 卡片式 ViewPager 的翻页效果：居中的卡片阴影加深（可选放大），两边的卡片恢复基础阴影和大小，
 * 翻页过程中随滑动距离渐变。构造时即注册为 viewPager 的翻页监听；还要由调用方
 * setPageTransformer(false, 本对象)。
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /** 放大时当前卡片最多放大的比例 */
    private static final float SCALE_DELTA = 0.1f;

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    /**
     * The positionOffset from the previous onPageScrolled call; comparing it with the new offset
     * tells the direction.
     */
    private float mLastOffset;
    private boolean mScalingEnabled;
    private boolean mMaxElevationEnabled = true;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 当前卡片是否放大
     */
    public void enableScaling(boolean enable) {
        // Only a real change of the flag animates the current card, so repeated calls with the
        // same value change nothing visible.
        if (mScalingEnabled && !enable) {
            // 还原已放大的卡片
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!mScalingEnabled && enable) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1 + SCALE_DELTA);
                currentCard.animate().scaleX(1 + SCALE_DELTA);
            }
        }
        mScalingEnabled = enable;
    }

    /**
     * 当前卡片是否加深阴影；关闭后所有卡片都用基础阴影
     */
    public void enableMaxCardElevation(boolean enable) {
        mMaxElevationEnabled = enable;
        float base = mAdapter.getBaseElevation();
        // Turning the flag on changes nothing until the next onPageScrolled call raises the cards
        // again.
        if (!enable) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                CardView card = mAdapter.getCardViewAt(i);
                if (card != null) {
                    card.setCardElevation(base);
                }
            }
        }
    }

    /**
     * Does nothing; all card effects come from onPageScrolled.
     */
    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        // A smaller offset than last time means the drag is moving back toward the left page.
        boolean goingLeft = mLastOffset > positionOffset;

        // 向左翻时 position 已是左边那页，当前页是 position + 1
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            // Example: dragging from page 2 back to page 1 reports position 1. At offset 0.7 the
            // current card is 2, the next card is 1, and realOffset is 0.3.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // 到了最后一页，或数据变少时不再处理
        if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
            // Returning here also skips the mLastOffset update at the end.
            return;
        }

        // Example: a 12px base with factor 6 gives 60px extra. At realOffset 0.25 the current card
        // gets 12+45=57px and the next gets 12+15=27px. The two elevations always add up to
        // 2×base+extra.
        float extraElevation = mMaxElevationEnabled
                ? baseElevation * (mAdapter.getMaxElevationFactor() - 1) : 0f;

        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (mScalingEnabled) {
                currentCard.setScaleX(1 + SCALE_DELTA * (1 - realOffset));
                currentCard.setScaleY(1 + SCALE_DELTA * (1 - realOffset));
            }
            currentCard.setCardElevation(baseElevation + extraElevation * (1 - realOffset));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            if (mScalingEnabled) {
                nextCard.setScaleX(1 + SCALE_DELTA * realOffset);
                nextCard.setScaleY(1 + SCALE_DELTA * realOffset);
            }
            nextCard.setCardElevation(baseElevation + extraElevation * realOffset);
        }

        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
