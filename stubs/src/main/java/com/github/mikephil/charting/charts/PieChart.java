// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Slices sized by value, clockwise from the top, in the set's colours; a hole (percent of the
 * radius) with the centre text, a faint ring around the hole, value texts on the slices. A tapped
 * slice is pulled out a little. Highlight x is the slice index.
 */
public class PieChart extends Chart<PieData> {

    private static final float START_ANGLE = 270f;
    private static final float SELECTION_SHIFT_DP = 12f;

    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean usePercentValues;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private float transparentCircleRadius = 55f;
    private boolean drawEntryLabels = true;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text != null ? text : "";
        invalidate();
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
        invalidate();
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
        invalidate();
    }

    /** Whether slice value texts show the percentage of the total instead of the value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    /** Radius (percent) of the faint ring drawn around the hole; not above the hole radius means none. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
        invalidate();
    }

    /** Entry label texts; the entries here carry no labels, so only the choice is kept. */
    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    private float total(IPieDataSet set) {
        float sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.abs(set.getEntryForIndex(i).getY());
        }
        return sum;
    }

    private float radius() {
        float shift = isHighlightPerTapEnabled() ? dp(SELECTION_SHIFT_DP) : 0f;
        return Math.max(0f, Math.min(content.width(), content.height()) / 2f - shift);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float cx = content.centerX();
        float cy = content.centerY();
        float r = radius();
        float total = set != null ? total(set) : 0f;
        if (set != null && total > 0 && r > 0) {
            float angle = START_ANGLE;
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f * phaseX * phaseY;
                float shift = 0;
                if (highlighted != null && (int) highlighted.getX() == i) {
                    shift = dp(SELECTION_SHIFT_DP);
                }
                double mid = Math.toRadians(angle + sweep / 2f);
                float ox = (float) Math.cos(mid) * shift;
                float oy = (float) Math.sin(mid) * shift;
                oval.set(cx - r + ox, cy - r + oy, cx + r + ox, cy + r + oy);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, paint);
                angle += sweep;
            }
        }
        // The ring uses the hole colour at a fixed alpha. MPAndroidChart has separate setters for
        // the transparent circle's colour and alpha.
        if (transparentCircleRadius > holeRadius) {
            paint.setColor(holeColor);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
        }
        if (holeRadius > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (set != null && total > 0 && set.isDrawValuesEnabled()) {
            drawValues(canvas, set, total, cx, cy, r);
        }
        if (!TextUtils.isEmpty(centerText)) {
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setColor(centerTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent;
            float y = cy - lineHeight * lines.length / 2f - fm.ascent;
            for (String line : lines) {
                canvas.drawText(line, cx, y, textPaint);
                y += lineHeight;
            }
        }
    }

    private void drawValues(Canvas canvas, IPieDataSet set, float total, float cx, float cy, float r) {
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textRadius = holeRadius > 0 ? r * (1f + holeRadius / 100f) / 2f : r * 0.7f;
        float angle = START_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getY();
            float sweep = Math.abs(value) / total * 360f;
            if (sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float shown = usePercentValues ? Math.abs(value) / total * 100f : value;
                // The " %" suffix is added by the chart here, after the formatter's text. In
                // MPAndroidChart the suffix comes from the value formatter, such as its percent
                // formatter, and percent mode only changes the number.
                String text = format(set.getValueFormatter(), shown) + (usePercentValues ? " %" : "");
                canvas.drawText(text, cx + (float) Math.cos(mid) * textRadius,
                        cy + (float) Math.sin(mid) * textRadius - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            }
            angle += sweep;
        }
    }

    /** The slice under the touch (inside the pie's radius), as a highlight with x = slice index. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        float total = set != null ? total(set) : 0f;
        float dx = x - content.centerX();
        float dy = y - content.centerY();
        if (total <= 0 || Math.hypot(dx, dy) > radius()) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((touchAngle - START_ANGLE) % 360f + 360f) % 360f;
        float angle = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle += Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (fromStart <= angle) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        IPieDataSet set = mData != null ? mData.getDataSet() : null;
        int index = (int) h.getX();
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        PieEntry e = set.getEntryForIndex(index);
        return e;
    }
}
