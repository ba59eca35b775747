/*
 * Draws a horizontal tick ruler that slides under a fixed centre pointer and turns its position
 * into a value. mCurrentIndex, a possibly fractional count of ticks from mMinValue, is the one
 * position state. Drags and Scroller flings move it through moveTo, releases and fling ends round
 * it in snapToGradation, and onDraw places ticks relative to it. Values are min plus index times
 * the tick unit, rounded with BigDecimal to the unit's decimal places. The listener hears from
 * notifyIfChanged when the rounded index changes, and from a posted callback after each
 * programmatic set.
 */
package com.drasavia.health.control.utils.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.drasavia.health.control.utils.view.PixelChange;

import java.math.BigDecimal;

/**
 * 横向刻度尺选择器。左右拖动或快速滑动刻度，中间的指针所指刻度即当前值，松手后对齐到最近的刻度。
 * setValue 设定范围、初始值、最小刻度和每隔几个刻度标一个数字；拖动中值变化时回调 OnValueChangedListener。
 * 用代码设置值（setValue / setCurrentValue）或设置监听后，也在下一轮消息中回调一次当前所示的值。
 */
public class RuleView extends View {

    private float mMinValue = 0f;
    private float mMaxValue = 100f;
    private float mGradationUnit = 1f;
    private int mNumberPerCount = 10;
    /** 刻度总数（最大值对应的刻度序号） */
    private int mTotalCount = 100;
    /** 当前位置，单位为刻度，拖动中为小数 */
    private float mCurrentIndex = 0f;
    /** 显示数值需要的小数位数 */
    private int mValueScale = 0;
    /**
     * Decimal places for tick labels, taken from the value span between two labelled ticks.
     */
    private int mLabelScale = 0;

    /**
     * Pixel distance between neighbouring ticks. It also converts between the Scroller's pixel
     * positions and tick indices.
     */
    private final float mGradationGap;
    private final float mShortLength;
    private final float mLongLength;
    private final float mIndicatorLength;
    private final float mLabelMargin;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastX;
    /**
     * The rounded index last reported to the listener. It is -1 until a value is set, so the first
     * move onto any tick reports.
     */
    private int mLastNotifiedIndex = -1;
    private OnValueChangedListener mListener;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGradationGap = PixelChange.dp2px(context, 10f);
        mShortLength = PixelChange.dp2px(context, 12f);
        mLongLength = PixelChange.dp2px(context, 24f);
        mIndicatorLength = PixelChange.dp2px(context, 36f);
        mLabelMargin = PixelChange.dp2px(context, 8f);

        mLinePaint.setColor(Color.parseColor("#C4C8CF"));
        mLinePaint.setStrokeWidth(PixelChange.dp2px(context, 1f));
        mIndicatorPaint.setColor(Color.parseColor("#2E9E6B"));
        mIndicatorPaint.setStrokeWidth(PixelChange.dp2px(context, 3f));
        mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(PixelChange.sp2px(context, 14f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * @param minValue       最小值
     * @param maxValue       最大值
     * @param currentValue   当前值
     * @param gradationUnit  最小刻度代表的数值，如 1、0.1、0.01
     * @param numberPerCount 每隔多少个刻度画一个长刻度并标数字
     */
    public void setValue(float minValue, float maxValue, float currentValue, float gradationUnit, int numberPerCount) {
        // Invalid input is ignored and the previous range is kept.
        if (gradationUnit <= 0 || maxValue < minValue) {
            return;
        }
        mMinValue = minValue;
        mMaxValue = maxValue;
        mGradationUnit = gradationUnit;
        mNumberPerCount = numberPerCount > 0 ? numberPerCount : 10;
        // Example: 30 to 150 with a unit of 0.1 gives 1200 ticks.
        mTotalCount = Math.round((maxValue - minValue) / gradationUnit);
        // Float.toString keeps the short decimal form, so 0.1f gives scale 1 rather than the scale
        // of its long binary expansion.
        mValueScale = scaleOf(new BigDecimal(Float.toString(gradationUnit)));
        // Labels use the decimals of unit × numberPerCount. 0.1 × 10 = 1.0 strips to scale 0, so
        // labels read 30 and 31. 0.5 × 5 = 2.5 gives labels 30.0 and 32.5.
        mLabelScale = scaleOf(new BigDecimal(Float.toString(gradationUnit)).multiply(BigDecimal.valueOf(mNumberPerCount)));
        // Stops a running fling, which would otherwise keep moving the index from computeScroll.
        mScroller.forceFinished(true);
        mCurrentIndex = indexOf(currentValue);
        // Marked as already reported, so notifyIfChanged stays quiet until the rounded index
        // moves; the listener gets the new value through notifyShownValue instead.
        mLastNotifiedIndex = Math.round(mCurrentIndex);
        invalidate();
        notifyShownValue();
    }

    public void setCurrentValue(float currentValue) {
        mScroller.forceFinished(true);
        mCurrentIndex = indexOf(currentValue);
        mLastNotifiedIndex = Math.round(mCurrentIndex);
        invalidate();
        notifyShownValue();
    }

    /**
     * 当前值，按最小刻度的小数位数取整，如最小刻度 0.1 时为 5.5
     */
    public float getCurrentValue() {
        // Rounds to the nearest tick, so during a drag it returns the tick under the pointer.
        return valueAt(Math.round(mCurrentIndex));
    }

    /** The listener also hears the value the ruler starts on, once the caller's set-up has run. */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
        notifyShownValue();
    }

    private void notifyShownValue() {
        if (mListener == null) return;
        // Posting defers the call until the current message ends, and the value is read when the
        // callback runs. Each call posts its own callback, so setting the listener and then a
        // value delivers the final value twice.
        post(() -> {
            if (mListener != null) mListener.onValueChanged(getCurrentValue());
        });
    }

    private float indexOf(float value) {
        float clamped = Math.max(mMinValue, Math.min(mMaxValue, value));
        // Clamps into range and rounds to a whole tick: min 30, unit 0.1 and value 65.46 give
        // 354.6, then 355.
        return Math.round((clamped - mMinValue) / mGradationUnit);
    }

    private float valueAt(int index) {
        // BigDecimal.valueOf widens the float to double, making 0.1f 0.10000000149011612. Index
        // 355 from 30 therefore gives about 65.50000053, which setScale rounds to 65.5.
        BigDecimal value = BigDecimal.valueOf(mMinValue).add(
                BigDecimal.valueOf(mGradationUnit).multiply(BigDecimal.valueOf(index)));
        return value.setScale(mValueScale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** 数值的小数位数，如 0.01 为 2，1 为 0 */
    private static int scaleOf(BigDecimal number) {
        // stripTrailingZeros gives negative scales for whole tens (10 becomes 1E+1); taking the
        // max with 0 turns those into 0 decimals.
        return Math.max(0, number.stripTrailingZeros().scale());
    }

    private String labelAt(int index) {
        BigDecimal value = BigDecimal.valueOf(mMinValue).add(
                BigDecimal.valueOf(mGradationUnit).multiply(BigDecimal.valueOf(index)));
        return value.setScale(mLabelScale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size whatever its mode. Height defaults to 80 dp plus
        // padding and is limited by the spec.
        int defaultHeight = PixelChange.dp2px(getContext(), 80f);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        // 屏幕上能看到的刻度范围
        int halfCount = (int) (centerX / mGradationGap) + 1;
        // Example: width 1080 px and a 30 px gap give halfCount 19, so at index 355.4 ticks 336 to
        // 375 are drawn, kept within 0 and mTotalCount.
        int start = Math.max(0, (int) Math.floor(mCurrentIndex) - halfCount);
        int end = Math.min(mTotalCount, (int) Math.ceil(mCurrentIndex) + halfCount);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = start; i <= end; i++) {
            // Tick i sits (i − mCurrentIndex) gaps from the centre; at index 355.4 with 30 px
            // gaps, tick 355 is 12 px left of the pointer.
            float x = centerX + (i - mCurrentIndex) * mGradationGap;
            // Long ticks fall on index multiples counted from mMinValue, not on value multiples.
            if (i % mNumberPerCount == 0) {
                canvas.drawLine(x, top, x, top + mLongLength, mLinePaint);
                // Ascent is negative, so subtracting it puts the top of the text mLabelMargin
                // below the long tick.
                canvas.drawText(labelAt(i), x, top + mLongLength + mLabelMargin - fm.ascent, mTextPaint);
            } else {
                canvas.drawLine(x, top, x, top + mShortLength, mLinePaint);
            }
        }
        // The pointer is drawn last so it sits over the ticks.
        canvas.drawLine(centerX, top, centerX, top + mIndicatorLength, mIndicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = event.getX();
                // 不让外层的滚动控件抢走横向拖动
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                // The content follows the finger: dragging right by 60 px with 30 px gaps lowers
                // the index by 2.
                moveTo(mCurrentIndex - dx / mGradationGap);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A fast release, including a cancel, flings in pixel space. The start is index ×
                // gap, the velocity is negated for the same reason as in moves, and the range is 0
                // to mTotalCount × gap. Slow releases snap at once.
                if (Math.abs(velocityX) > mMinFlingVelocity) {
                    int startX = Math.round(mCurrentIndex * mGradationGap);
                    mScroller.fling(startX, 0, -velocityX, 0, 0, Math.round(mTotalCount * mGradationGap), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    snapToGradation();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Converts the Scroller's pixel position back to a tick index each frame; the final
            // frame snaps to the nearest tick.
            moveTo(mScroller.getCurrX() / mGradationGap);
            if (mScroller.isFinished()) {
                snapToGradation();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void moveTo(float index) {
        // Clamped to [0, mTotalCount]. The listener fires only when the rounded index changes, so
        // moving from 354.4 to 354.6 reports 355 once.
        mCurrentIndex = Math.max(0, Math.min(mTotalCount, index));
        notifyIfChanged();
        invalidate();
    }

    private void snapToGradation() {
        // Every gesture and fling ends here on a whole tick, and that tick is reported if it
        // differs from the last one.
        mCurrentIndex = Math.round(mCurrentIndex);
        notifyIfChanged();
        invalidate();
    }

    private void notifyIfChanged() {
        int index = Math.round(mCurrentIndex);
        if (index != mLastNotifiedIndex) {
            mLastNotifiedIndex = index;
            if (mListener != null) {
                mListener.onValueChanged(valueAt(index));
            }
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }
}
