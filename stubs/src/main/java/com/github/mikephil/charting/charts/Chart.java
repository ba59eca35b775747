// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: holds the data, draws the no-data text when there is none, runs the x/y
 * build-up animations, turns taps into a selected value (reported to the
 * OnChartValueSelectedListener; tapping the selected value again clears it) and draws the legend.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private static final ValueFormatter PLAIN = new ValueFormatter() {
    };

    protected T mData;
    private String noDataText = "No chart data available.";
    /**
     * The description is stored but never drawn in this stub, unlike MPAndroidChart, which draws
     * its text (if enabled) near the lower-right corner of the chart.
     */
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    protected Highlight highlighted;
    /** Share of the entries drawn (animateX) and of their heights (animateY), 0..1. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    private ValueAnimator animatorX;
    private ValueAnimator animatorY;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The plot area, worked out on each draw. */
    protected final RectF content = new RectF();
    private final GestureDetector gestures;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataPaint.setColor(Color.rgb(136, 136, 136));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(dp(12));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return onDrag(distanceX, distanceY);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onDoubleTapZoom(e.getX(), e.getY());
            }
        });
    }

    // ---- data ----

    public T getData() {
        return mData;
    }

    /** Shows this data (null shows the no-data text) and clears any selection. */
    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Removes the data and the selection. */
    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    /** Re-reads the data bounds after entries changed, and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    protected boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    // ---- settings ----

    public String getNoDataText() {
        return noDataText;
    }

    /** Text shown while the chart has no data. */
    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        noDataPaint.setTypeface(typeface);
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** With touch off the chart ignores touches (they go to the views around it). */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    // ---- animation ----

    /** Draws the entries in from left to right over this time. */
    public void animateX(int durationMillis) {
        if (animatorX != null) {
            animatorX.cancel();
        }
        animatorX = phaseAnimator(true, durationMillis);
    }

    /** Grows the values from zero to full height over this time. */
    public void animateY(int durationMillis) {
        if (animatorY != null) {
            animatorY.cancel();
        }
        animatorY = phaseAnimator(false, durationMillis);
    }

    private ValueAnimator phaseAnimator(final boolean x, int durationMillis) {
        // No interpolator is set, so Android's ValueAnimator default (accelerate then decelerate)
        // shapes the build-up, unlike MPAndroidChart, whose animateX and animateY with only a
        // duration run linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            if (x) {
                phaseX = value;
            } else {
                phaseY = value;
            }
            invalidate();
        });
        animator.start();
        return animator;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        boolean handled = handleTouch(event);
        return gestures.onTouchEvent(event) || handled;
    }

    /** Extra touch handling (pinch zoom) of a subclass. */
    protected boolean handleTouch(MotionEvent event) {
        return false;
    }

    protected boolean onDrag(float distanceX, float distanceY) {
        return false;
    }

    protected boolean onDoubleTapZoom(float x, float y) {
        return false;
    }

    private void performTap(float x, float y) {
        if (!highlightPerTapEnabled || !hasData()) {
            return;
        }
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || h.equalTo(highlighted)) {
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlighted = h;
            if (selectionListener != null) {
                selectionListener.onValueSelected(getEntryForHighlight(h), h);
            }
        }
        invalidate();
    }

    /** The value nearest to a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight points at, or null. */
    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (!TextUtils.isEmpty(noDataText)) {
                Paint.FontMetrics fm = noDataPaint.getFontMetrics();
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, noDataPaint);
            }
            return;
        }
        computeContentRect();
        drawChart(canvas);
        drawLegend(canvas);
    }

    /** Sets {@link #content}: the view minus padding, a margin and the legend row. */
    protected void computeContentRect() {
        float margin = dp(10);
        content.set(getPaddingLeft() + margin, getPaddingTop() + margin,
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin);
        if (!legendEntries().isEmpty()) {
            content.bottom -= textHeight(legend.getTextSize()) + dp(8);
        }
    }

    protected abstract void drawChart(Canvas canvas);

    /** Colour and text of each legend key: labelled sets, or the stack labels of a stacked bar set. */
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        if (!legend.isEnabled() || mData == null) {
            return entries;
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            String[] stack = set instanceof IBarDataSet ? ((IBarDataSet) set).getStackLabels() : null;
            if (stack != null && stack.length > 0) {
                for (int k = 0; k < stack.length; k++) {
                    if (!TextUtils.isEmpty(stack[k])) {
                        entries.add(new Object[]{set.getColor(k), stack[k]});
                    }
                }
            } else if (!TextUtils.isEmpty(set.getLabel())) {
                entries.add(new Object[]{set.getColor(), set.getLabel()});
            }
        }
        return entries;
    }

    private void drawLegend(Canvas canvas) {
        List<Object[]> entries = legendEntries();
        if (entries.isEmpty()) {
            return;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float box = dp(8);
        float x = getPaddingLeft() + dp(10);
        float bottom = getHeight() - getPaddingBottom() - dp(6);
        for (Object[] entry : entries) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((Integer) entry[0]);
            float mid = bottom - textHeight(legend.getTextSize()) / 2f;
            canvas.drawRect(x, mid - box / 2f, x + box, mid + box / 2f, paint);
            x += box + dp(4);
            String label = (String) entry[1];
            canvas.drawText(label, x, bottom - textPaint.getFontMetrics().descent, textPaint);
            x += textPaint.measureText(label) + dp(10);
        }
    }

    // ---- helpers ----

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Line height of a text of this size (dp). */
    protected float textHeight(float sizeDp) {
        textPaint.setTextSize(dp(sizeDp));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    protected static String format(ValueFormatter formatter, float value) {
        String text = (formatter != null ? formatter : PLAIN).getFormattedValue(value);
        return text != null ? text : "";
    }
}
