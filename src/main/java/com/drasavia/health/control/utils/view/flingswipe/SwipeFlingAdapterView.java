/*
 * Shows up to four adapter views stacked so that item 0 is on top, with lower cards shrunk and
 * shifted down. Only the top card gets a touch listener. Dragging it moves and tilts it; on
 * release it either animates off the side or back to the centre, and a tap reports item 0.
 * onLayout rebuilds the stack when mDataChanged is set, which happens in setAdapter, in the data
 * set observer and at the end of a fling-out. mCardExiting blocks touches and layout while a card
 * flies out.
 */
package com.drasavia.health.control.utils.view.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 叠放的卡片，最上面一张可以左右拖动。拖过宽度的 1/4 松手即飞出，
 * 先回调 onLeftCardExit / onRightCardExit，再回调 removeFirstObjectInAdapter（由调用方从 adapter 里移除第一条）；
 * 没拖够则弹回原位。轻点卡片回调 OnItemClickListener。adapter 剩余条数不多时回调 onAdapterAboutToEmpty，
 * 用于加载下一页。
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /** 同时显示的卡片数 */
    private static final int MAX_VISIBLE = 4;
    /** adapter 剩余条数不超过这个数时提示加载更多 */
    private static final int MIN_ADAPTER_STACK = 6;
    /** 拖动到屏幕边缘时的旋转角度 */
    private static final float ROTATION_DEGREES = 15f;
    /** 下面的卡片每层缩小的比例和下移的距离（相对卡片高度） */
    private static final float SCALE_STEP = 0.05f;
    private static final float OFFSET_STEP = 0.03f;
    private static final long ANIM_DURATION = 250;

    private Adapter mAdapter;
    private final AdapterDataSetObserver mDataSetObserver = new AdapterDataSetObserver();
    /**
     * Starts true so the first layout builds the stack. Anything that needs the cards re-created
     * from the adapter sets it again.
     */
    private boolean mDataChanged = true;
    private View mActiveCard;
    /**
     * True from the start of a fling-out animation until its end callback. While it is set,
     * onLayout does nothing and onCardTouch swallows every event.
     */
    private boolean mCardExiting;

    private onFlingListener mFlingListener;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Finger travel in pixels a press must exceed before it counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * Raw screen coordinates of the press. They stay stable while the card under the finger is
     * being translated.
     */
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves with the adapter, so changes in a replaced adapter no longer mark the
        // stack stale.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    public void setFlingListener(onFlingListener flingListener) {
        mFlingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default View measurement sets this view's own size. Each card is then sized exactly
        // to the area inside the padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // While a card is flying out, layout is skipped entirely, so the animating view is neither
        // removed nor repositioned.
        if (mAdapter == null || mCardExiting) {
            return;
        }
        // 拖动中的卡片保持不动，只有数据变化后才重建
        if (mDataChanged || getChildCount() == 0) {
            mDataChanged = false;
            // removeAllViewsInLayout here and addViewInLayout in addCard change the children
            // without requesting another layout from inside this one.
            removeAllViewsInLayout();
            mActiveCard = null;
            int count = Math.min(mAdapter.getCount(), MAX_VISIBLE);
            // 从最下面一张开始加，第 0 条在最上面
            for (int position = count - 1; position >= 0; position--) {
                // No view is offered for reuse: convertView is null. Adding from the highest
                // position down makes position 0 the last child, drawn on top. With 10 items,
                // positions 3, 2, 1, 0 are added in that order.
                View child = mAdapter.getView(position, null, this);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                addCard(child, position);
            }
            if (getChildCount() > 0) {
                // The last child is the top card and the only one that gets the touch listener.
                mActiveCard = getChildAt(getChildCount() - 1);
                setupTopCard();
            }
            // This check runs on every rebuild, so with 6 or fewer items it fires again after each
            // change, including when 0 items are left.
            if (mFlingListener != null && mAdapter.getCount() <= MIN_ADAPTER_STACK) {
                mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int l = getPaddingLeft();
            int t = getPaddingTop();
            // All cards share the same frame at the top-left padding corner. The stacked look
            // comes only from the scale and translation set in addCard.
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    private void addCard(View child, int position) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, -1, lp, true);
        // Uses the size from the last layout, which matches the specs onMeasure gives to cards.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        child.measure(childWidthSpec, childHeightSpec);
        // 下面的卡片依次缩小、下移，露出边缘
        float scale = 1f - SCALE_STEP * position;
        // Scale drops 5% per level, so positions 0 to 3 get 1.0, 0.95, 0.90 and 0.85.
        child.setScaleX(scale);
        child.setScaleY(scale);
        // Clears any horizontal offset and tilt left on the view.
        child.setTranslationX(0f);
        child.setRotation(0f);
        // With the default centre pivot, scaling lifts the bottom edge by h·(1−scale)/2. The
        // second term cancels that lift, and the first adds 3% of the height per level. Example,
        // height 1000 px at position 2: 60 + 50 = 110 px, so the card's bottom shows 60 px below
        // the top card's.
        child.setTranslationY(child.getMeasuredHeight() * OFFSET_STEP * position
                + child.getMeasuredHeight() * (1f - scale) / 2f);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTopCard() {
        final View card = mActiveCard;
        card.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onCardTouch(card, event);
            }
        });
    }

    private boolean onCardTouch(View card, MotionEvent event) {
        if (mCardExiting) {
            return true;
        }
        // Clamped to at least 1 px so the rotation and progress divisions have a non-zero divisor
        // before the view has a width.
        float halfWidth = Math.max(1f, getWidth() / 2f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                // Stops a running spring-back so the card can be caught where it is.
                card.animate().cancel();
                // Keeps scrolling parents from taking over a gesture that starts on the card.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Movement counts as a drag only after the finger travels more than the touch slop
                // in any direction. Until then the card does not move.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Translation follows the finger from the press point. Rotation is
                    // ROTATION_DEGREES per half width and is not clamped: width 1000 px and dx 250
                    // give 7.5°.
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(ROTATION_DEGREES * dx / halfWidth);
                    if (mFlingListener != null) {
                        // progress is dx per half width, clamped to [-1, 1], and the second value
                        // is dx per full width. For example, dx 250 on 1000 px gives 0.5 and 0.25.
                        float progress = Math.max(-1f, Math.min(1f, dx / halfWidth));
                        mFlingListener.onScroll(progress, dx / getWidth());
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                float dx = event.getRawX() - mDownX;
                // A release without a drag is a tap, and it reports adapter item 0, the item whose
                // card is on top.
                if (!mDragging) {
                    if (mOnItemClickListener != null && mAdapter != null && mAdapter.getCount() > 0) {
                        mOnItemClickListener.onItemClicked(event, card, mAdapter.getItem(0));
                    }
                    return true;
                }
                // The release threshold is a quarter of the width: on 1000 px, dx −300 flies left
                // and dx 200 springs back.
                if (Math.abs(dx) > getWidth() / 4f) {
                    flingOut(card, dx < 0);
                } else {
                    resetCard(card);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // A cancelled gesture springs back, even after a long drag.
                resetCard(card);
                return true;
            default:
                return false;
        }
    }

    private void resetCard(View card) {
        mDragging = false;
        // setListener(null) drops any end listener left on this card's animator, so the
        // spring-back does not trigger fling-out callbacks.
        card.animate().translationX(0f).translationY(0f).rotation(0f)
                .setDuration(ANIM_DURATION).setListener(null).start();
        if (mFlingListener != null) {
            // Zero progress tells the listener the card is returning to rest.
            mFlingListener.onScroll(0f, 0f);
        }
    }

    private void flingOut(final View card, final boolean toLeft) {
        mCardExiting = true;
        // Captured before the animation, so the exit callback receives the item that was on top
        // when the fling began, whatever the adapter holds by then.
        final Object dataObject = mAdapter.getCount() > 0 ? mAdapter.getItem(0) : null;
        // 1.5 widths takes the card fully past the edge, while its rotation doubles to 30°.
        float targetX = toLeft ? -getWidth() * 1.5f : getWidth() * 1.5f;
        card.animate().translationX(targetX)
                .rotation(toLeft ? -ROTATION_DEGREES * 2 : ROTATION_DEGREES * 2)
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A ViewPropertyAnimator keeps its listener for later animations, so it is
                        // cleared here to keep these callbacks from running again.
                        card.animate().setListener(null);
                        // Flags are reset and mDataChanged is set before the callbacks. The layout
                        // requested below, and any layout the listener's adapter update requests,
                        // then rebuilds the stack from the adapter's new first items.
                        mCardExiting = false;
                        mDragging = false;
                        mDataChanged = true;
                        if (mFlingListener != null) {
                            if (toLeft) {
                                mFlingListener.onLeftCardExit(dataObject);
                            } else {
                                mFlingListener.onRightCardExit(dataObject);
                            }
                            mFlingListener.removeFirstObjectInAdapter();
                        }
                        requestLayout();
                    }
                }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mActiveCard != null) {
            // Stops any spring-back or fling animation still running on the top card when the view
            // leaves the window.
            mActiveCard.animate().cancel();
        }
    }

    private class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Both notifications only mark the stack stale; the rebuild happens in the next
            // onLayout.
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    public interface onFlingListener {
        /**
         * 最上面的卡片已飞出，调用方应从 adapter 里移除第一条并刷新
         */
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        /**
         * adapter 剩余的条数不多了
         */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * 拖动中
         *
         * @param progress        拖动进度，-1（向左到半个宽度）到 1（向右）
         * @param scrollXProgress 横向拖动距离占控件宽度的比例
         */
        void onScroll(float progress, float scrollXProgress);
    }
}
