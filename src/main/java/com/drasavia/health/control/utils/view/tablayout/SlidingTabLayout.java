/*
 * Shows one equal-width text tab per ViewPager page, with a small rounded bar under the selected
 * tab. setViewPager registers this view as the pager's page listener and calls
 * notifyDataSetChanged, which rebuilds the tabs. mCurrentTab and mCurrentPositionOffset are the
 * shared state: the page callbacks write them and onDraw reads them to place the bar. A tab click
 * moves the pager, the pager's callbacks restyle the tabs, and an optional OnTabSelectListener is
 * informed.
 */
package com.drasavia.health.control.utils.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drasavia.health.control.utils.view.PixelChange;
import com.drasavia.health.control.utils.view.tablayout.listener.OnTabSelectListener;

/**
 * 与 ViewPager 联动的标签栏：标题取自 adapter 的 getPageTitle，选中的标题加粗变色，
 * 下方指示条指向选中的 tab。tab 平分标签栏的宽度。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_UNSELECTED = Color.parseColor("#999999");
    private static final int COLOR_INDICATOR = Color.parseColor("#2E9E6B");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    /**
     * These sizes are converted to pixels once, at construction. The bar stays 20dp wide whatever
     * the width of the tab.
     */
    private final int mIndicatorWidth;
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    /**
     * The tab the bar starts from. While a page is dragged with animation on, this is the left
     * page of the pair, not necessarily the selected page.
     */
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private boolean mSmoothScroll;
    private boolean mIndicatorAnimEnable;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the container to this view's width; the weight-1 tabs need that
        // to share the width evenly.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this flag is cleared, and onDraw is what paints the bar.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorWidth = PixelChange.dp2px(context, 20f);
        mIndicatorHeight = PixelChange.dp2px(context, 3f);
        mTabPadding = PixelChange.dp2px(context, 15f);
        mIndicatorPaint.setColor(COLOR_INDICATOR);
    }

    /**
     * 关联 ViewPager（adapter 要先设置好），按 adapter 的标题生成 tab。
     *
     * @param smoothScroll       点击 tab 时页面是否平滑滚动，false 时直接切换
     * @param indicatorAnimEnable 指示条是否跟随页面的滑动过程移动，false 时页面切换完成后直接跳到选中的 tab
     */
    public void setViewPager(ViewPager viewPager, boolean smoothScroll, boolean indicatorAnimEnable) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        // Detaches from an earlier pager so that pager no longer drives this tab row.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mSmoothScroll = smoothScroll;
        mIndicatorAnimEnable = indicatorAnimEnable;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * 按 adapter 重新生成 tab
     */
    public void notifyDataSetChanged() {
        // mViewPager is read directly, so setViewPager must have been called first. The tabs are
        // rebuilt from scratch, and old click listeners go away with their views.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Uses the pager's current page with a zero offset, so the bar sits under the selected tab
        // until the next scroll callback.
        mCurrentTab = mViewPager.getCurrentItem();
        mCurrentPositionOffset = 0f;
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the page already shown only reports a reselect. Otherwise the pager
                // is moved first, which leads to onPageSelected restyling the tabs, and then
                // onTabSelect is called.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, mSmoothScroll);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        // Zero width with weight 1 splits the container's width evenly among the tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        mTabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // The cast holds because addTab is the only place where children are added to this
            // private container.
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With animation off, the bar ignores drag progress and moves only in onPageSelected.
        if (!mIndicatorAnimEnable) {
            return;
        }
        // Text styles are not updated here, so during a drag the bold tab stays on the selected
        // page while the bar moves.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mCurrentPositionOffset = 0f;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs or mCurrentTab is out of range; in that case nothing is
        // drawn.
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Example: the current tab spans 0–200 and the next spans 200–400. An offset of 0.5 gives
        // 100–300, centred at 200. On the last tab there is no next tab, so the bar stays put.
        if (next != null && mCurrentPositionOffset > 0f) {
            left += mCurrentPositionOffset * (next.getLeft() - current.getLeft());
            right += mCurrentPositionOffset * (next.getRight() - current.getRight());
        }
        float center = (left + right) / 2f;
        // The bar rests on the bottom padding and is mIndicatorHeight tall. Its corner radius is
        // half its height, which makes its ends round.
        float bottom = getHeight() - getPaddingBottom();
        mIndicatorRect.set(center - mIndicatorWidth / 2f, bottom - mIndicatorHeight,
                center + mIndicatorWidth / 2f, bottom);
        canvas.drawRoundRect(mIndicatorRect, mIndicatorHeight / 2f, mIndicatorHeight / 2f, mIndicatorPaint);
    }
}
