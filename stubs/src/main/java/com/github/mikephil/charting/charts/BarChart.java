// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars centred on their x values, BarData.getBarWidth() wide; a stacked entry's values are piled
 * up in the set's colours. The selected bar is shaded with the set's highlight colour.
 */
public class BarChart extends BarLineChartBase<BarData> {

    /**
     * Value texts are skipped for a set once more than this many entries are drawn, whatever the
     * zoom, unlike MPAndroidChart, where the limit is setMaxVisibleValueCount (default 100) and it
     * grows as the chart is zoomed in.
     */
    private static final int MAX_VALUE_TEXTS = 100;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range by half a bar at each end, so the first and last bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    @Override
    protected float xRangePadding() {
        return fitBars && mData != null ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected boolean yRangeFromZero() {
        return true;
    }

    private int drawnCount(IBarDataSet set) {
        return Math.min(set.getEntryCount(), (int) Math.ceil(set.getEntryCount() * phaseX));
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            int n = drawnCount(set);
            for (int i = 0; i < n; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                float[] vals = e.getYVals();
                if (vals == null) {
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(left, py(Math.max(0, e.getY()) * phaseY), right, py(Math.min(0, e.getY()) * phaseY), paint);
                } else {
                    float positive = 0;
                    float negative = 0;
                    for (int k = 0; k < vals.length; k++) {
                        float from;
                        float to;
                        if (vals[k] >= 0) {
                            from = positive;
                            positive += vals[k];
                            to = positive;
                        } else {
                            from = negative;
                            negative += vals[k];
                            to = negative;
                        }
                        paint.setColor(set.getColor(k));
                        canvas.drawRect(left, py(Math.max(from, to) * phaseY), right, py(Math.min(from, to) * phaseY), paint);
                    }
                }
            }
            if (set.isDrawValuesEnabled() && n <= MAX_VALUE_TEXTS) {
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < n; i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    String text = format(set.getValueFormatter(), e.getY());
                    canvas.drawText(text, px(e.getX()), py(Math.max(0, e.getY()) * phaseY) - dp(3), textPaint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        IBarDataSet set = mData.getDataSetByIndex(highlighted.getDataSetIndex());
        Entry e = getEntryForHighlight(highlighted);
        if (set == null || !(e instanceof BarEntry)) {
            return;
        }
        BarEntry bar = (BarEntry) e;
        float half = mData.getBarWidth() / 2f;
        float low = 0;
        float high = 0;
        if (bar.getYVals() == null) {
            low = Math.min(0, bar.getY());
            high = Math.max(0, bar.getY());
        } else {
            for (float v : bar.getYVals()) {
                if (v < 0) {
                    low += v;
                } else {
                    high += v;
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        int c = set.getHighLightColor();
        // The shade's alpha is fixed at 120 here and the set's own highlight alpha is never read,
        // unlike MPAndroidChart, where BarDataSet.setHighLightAlpha (default 120) sets it.
        paint.setColor(Color.argb(120, Color.red(c), Color.green(c), Color.blue(c)));
        canvas.drawRect(px(bar.getX() - half), py(high * phaseY), px(bar.getX() + half), py(low * phaseY), paint);
    }

    /** The bar closest in x to the touch, and which of its stacked values is under the touch. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (content.width() <= 0) {
            return null;
        }
        float vx = valueX(x);
        float vy = valueY(y);
        BarEntry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            int n = drawnCount(set);
            for (int i = 0; i < n; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float dx = Math.abs(e.getX() - vx);
                if (dx < bestDx) {
                    bestDx = dx;
                    best = e;
                    bestSet = s;
                }
            }
        }
        if (best == null) {
            return null;
        }
        int stack = -1;
        float[] vals = best.getYVals();
        if (vals != null) {
            float positive = 0;
            float negative = 0;
            for (int k = 0; k < vals.length; k++) {
                float from = vals[k] >= 0 ? positive : negative;
                float to = from + vals[k];
                if (vals[k] >= 0) {
                    positive = to;
                } else {
                    negative = to;
                }
                if (vy >= Math.min(from, to) && vy <= Math.max(from, to)) {
                    stack = k;
                }
            }
            if (stack < 0) {
                stack = vy < 0 ? 0 : vals.length - 1;
            }
        }
        return new Highlight(best.getX(), best.getY(), bestSet, stack);
    }
}
