// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Charts with an x axis and two y axes. The plot shows a window of the value range: zooming
 * (pinch, double tap, zoomToCenter) narrows it, dragging and moveViewToAnimated move it. Axis
 * labels come from each axis' value formatter: x labels one per granularity step (thinned when
 * they would overlap), y labels at about six round values.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    /**
     * Zoom is capped at 50 times in each direction, unlike MPAndroidChart, whose default maximum
     * scale has no such cap and is set through setVisibleXRangeMinimum or the viewport handler.
     */
    private static final float MAX_ZOOM = 50f;
    private static final int LABEL_COUNT = 6;

    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;
    private float zoomX = 1f;
    private float zoomY = 1f;
    /** Value at the left / bottom edge of the plot; NaN means the start of the range. */
    private float viewLeft = Float.NaN;
    private float viewBottom = Float.NaN;
    private ValueAnimator moveAnimator;
    private final ScaleGestureDetector scaleDetector;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float fx = scaleXEnabled && d.getPreviousSpanX() > 0 ? d.getCurrentSpanX() / d.getPreviousSpanX() : 1f;
                float fy = scaleYEnabled && d.getPreviousSpanY() > 0 ? d.getCurrentSpanY() / d.getPreviousSpanY() : 1f;
                zoomAt(fx, fy, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    // ---- settings ----

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /** Whether the plot area gets a light grey background. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    // ---- viewport ----

    /** Zooms in by these factors (1 = unchanged) around the middle of what is shown. */
    public void zoomToCenter(float scaleX, float scaleY) {
        if (!hasData()) {
            zoomX = clampZoom(zoomX * scaleX);
            zoomY = clampZoom(zoomY * scaleY);
            return;
        }
        float cx = visibleXMin() + visibleXRange() / 2f;
        float cy = visibleYMin() + visibleYRange() / 2f;
        zoomX = clampZoom(zoomX * scaleX);
        zoomY = clampZoom(zoomY * scaleY);
        viewLeft = cx - visibleXRange() / 2f;
        viewBottom = cy - visibleYRange() / 2f;
        invalidate();
    }

    /** Drops all zoom and dragging, so the whole value range is shown again. */
    public void fitScreen() {
        zoomX = 1f;
        zoomY = 1f;
        viewLeft = Float.NaN;
        viewBottom = Float.NaN;
        invalidate();
    }

    /**
     * Moves the plot window, animated, so its left edge is at xValue and its vertical middle at
     * yValue (as far as the value range allows).
     */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        if (!hasData()) {
            viewLeft = xValue;
            return;
        }
        final float fromX = visibleXMin();
        final float fromY = visibleYMin();
        final float toX = clamp(xValue, rangeXMin(), rangeXMax() - visibleXRange());
        final float toY = clamp(yValue - visibleYRange() / 2f, rangeYMin(), rangeYMax() - visibleYRange());
        moveAnimator = ValueAnimator.ofFloat(0f, 1f);
        moveAnimator.setDuration(Math.max(0, duration));
        moveAnimator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            viewLeft = fromX + (toX - fromX) * f;
            viewBottom = fromY + (toY - fromY) * f;
            invalidate();
        });
        moveAnimator.start();
    }

    private static float clampZoom(float zoom) {
        return clamp(zoom, 1f, MAX_ZOOM);
    }

    private static float clamp(float v, float lo, float hi) {
        return hi < lo ? lo : Math.max(lo, Math.min(hi, v));
    }

    /** Room added on both x ends (half a bar for bar charts with fitted bars). */
    protected float xRangePadding() {
        return 0f;
    }

    /** Whether the y range starts at 0 when all values are positive (bars). */
    protected boolean yRangeFromZero() {
        return false;
    }

    protected float rangeXMin() {
        float min = mData.getXMin() - xRangePadding();
        return mData.getXMax() + xRangePadding() == min ? min - 0.5f : min;
    }

    protected float rangeXMax() {
        float max = mData.getXMax() + xRangePadding();
        return mData.getXMin() - xRangePadding() == max ? max + 0.5f : max;
    }

    private float yPadding() {
        float span = mData.getYMax() - mData.getYMin();
        if (span == 0f) {
            span = Math.abs(mData.getYMax()) > 0 ? Math.abs(mData.getYMax()) : 1f;
        }
        return span * 0.1f;
    }

    protected float rangeYMin() {
        float min = mData.getYMin();
        if (yRangeFromZero() && min >= 0f) {
            return 0f;
        }
        return min - yPadding();
    }

    protected float rangeYMax() {
        return mData.getYMax() + yPadding();
    }

    protected float visibleXRange() {
        return (rangeXMax() - rangeXMin()) / zoomX;
    }

    protected float visibleYRange() {
        return (rangeYMax() - rangeYMin()) / zoomY;
    }

    protected float visibleXMin() {
        float left = Float.isNaN(viewLeft) ? rangeXMin() : viewLeft;
        return clamp(left, rangeXMin(), rangeXMax() - visibleXRange());
    }

    protected float visibleYMin() {
        float bottom = Float.isNaN(viewBottom) ? rangeYMin() : viewBottom;
        return clamp(bottom, rangeYMin(), rangeYMax() - visibleYRange());
    }

    /** Pixel x of an x value. */
    protected float px(float x) {
        return content.left + (x - visibleXMin()) / visibleXRange() * content.width();
    }

    /** Pixel y of a y value. */
    protected float py(float y) {
        return content.bottom - (y - visibleYMin()) / visibleYRange() * content.height();
    }

    protected float valueX(float px) {
        return visibleXMin() + (px - content.left) / content.width() * visibleXRange();
    }

    protected float valueY(float py) {
        return visibleYMin() + (content.bottom - py) / content.height() * visibleYRange();
    }

    // ---- touch ----

    @Override
    protected boolean handleTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean zoomed = zoomX > 1f || zoomY > 1f;
        ViewParent parent = getParent();
        if (parent != null && (zoomed || scaleDetector.isInProgress())) {
            int action = event.getActionMasked();
            parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return scaleDetector.isInProgress();
    }

    @Override
    protected boolean onDrag(float distanceX, float distanceY) {
        if (!hasData() || content.width() <= 0 || content.height() <= 0 || (zoomX <= 1f && zoomY <= 1f)) {
            return false;
        }
        viewLeft = visibleXMin() + distanceX / content.width() * visibleXRange();
        viewBottom = visibleYMin() - distanceY / content.height() * visibleYRange();
        invalidate();
        return true;
    }

    @Override
    protected boolean onDoubleTapZoom(float x, float y) {
        if (!doubleTapToZoomEnabled || !hasData()) {
            return false;
        }
        zoomAt(scaleXEnabled ? 1.4f : 1f, scaleYEnabled ? 1.4f : 1f, x, y);
        return true;
    }

    /** Zooms by these factors keeping the value under the point in place. */
    private void zoomAt(float fx, float fy, float px, float py) {
        if (!hasData() || content.width() <= 0 || content.height() <= 0) {
            return;
        }
        float vx = valueX(px);
        float vy = valueY(py);
        zoomX = clampZoom(zoomX * fx);
        zoomY = clampZoom(zoomY * fy);
        viewLeft = vx - (px - content.left) / content.width() * visibleXRange();
        viewBottom = vy - (content.bottom - py) / content.height() * visibleYRange();
        invalidate();
    }

    // ---- drawing ----

    @Override
    protected void computeContentRect() {
        super.computeContentRect();
        XAxis xAxis = getXAxis();
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float h = textHeight(xAxis.getTextSize()) + dp(4);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                content.bottom -= h;
            } else {
                content.top += h;
            }
        }
        content.left += yLabelWidth(axisLeft);
        content.right -= yLabelWidth(axisRight);
        if (content.right <= content.left) {
            content.right = content.left + 1;
        }
        if (content.bottom <= content.top) {
            content.bottom = content.top + 1;
        }
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        textPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (float v : yTicks()) {
            width = Math.max(width, textPaint.measureText(format(axis.getValueFormatter(), v)));
        }
        return width + dp(6);
    }

    /** About six round values across the shown y range. */
    private List<Float> yTicks() {
        List<Float> ticks = new ArrayList<>();
        float min = visibleYMin();
        float max = min + visibleYRange();
        double step = niceStep((max - min) / (LABEL_COUNT - 1));
        if (step <= 0) {
            return ticks;
        }
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-3; v += step) {
            ticks.add((float) (Math.abs(v) < step * 1e-6 ? 0 : v));
        }
        return ticks;
    }

    private static double niceStep(double raw) {
        if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw)) {
            return 0;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double nice = n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1;
        return nice * magnitude;
    }

    /** x values that get a label: granularity steps, thinned so the labels do not overlap. */
    private List<Float> xTicks() {
        List<Float> ticks = new ArrayList<>();
        XAxis xAxis = getXAxis();
        float min = visibleXMin();
        float max = min + visibleXRange();
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        int count = (int) Math.floor((max - min) / step) + 1;
        if (count > 200) {
            step *= (float) Math.ceil(count / 200.0);
        }
        double first = Math.ceil(min / step) * step;
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        float widest = 0;
        int n = 0;
        for (double v = first; v <= max + step * 1e-3; v += step, n++) {
            widest = Math.max(widest, textPaint.measureText(format(xAxis.getValueFormatter(), (float) v)));
        }
        if (n > 1 && content.width() > 0) {
            int every = (int) Math.ceil((widest + dp(8)) * n / content.width());
            if (every > 1) {
                step *= every;
                first = Math.ceil(min / step) * step;
            }
        }
        for (double v = first; v <= max + step * 1e-3; v += step) {
            ticks.add((float) v);
        }
        return ticks;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        drawHighlight(canvas);
        drawLimitLines(canvas, axisLeft);
        drawLimitLines(canvas, axisRight);
        canvas.restore();
        drawAxes(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas);

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setPathEffect(null);
        XAxis xAxis = getXAxis();
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            for (float v : xTicks()) {
                float x = px(v);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                for (float v : yTicks()) {
                    float y = py(v);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = py(line.getLimit());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            float[] dash = line.getDash();
            paint.setPathEffect(dash == null ? null
                    : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setPathEffect(null);
            String label = line.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            textPaint.setTextSize(dp(line.getTextSize()));
            textPaint.setColor(line.getTextColor());
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float gap = dp(4) + dp(line.getLineWidth()) / 2f;
            boolean right = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
            textPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = right ? content.right - dp(4) : content.left + dp(4);
            float baseline = top ? y - gap - fm.descent : y + gap - fm.ascent;
            canvas.drawText(label, x, baseline, textPaint);
        }
    }

    private void drawAxes(Canvas canvas) {
        XAxis xAxis = getXAxis();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setPathEffect(null);
        if (xAxis.isEnabled()) {
            float lineY = bottom ? content.bottom : content.top;
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(content.left, lineY, content.right, lineY, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                textPaint.setTextSize(dp(xAxis.getTextSize()));
                textPaint.setColor(xAxis.getTextColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float baseline = bottom ? lineY + dp(4) - fm.ascent : lineY - dp(4) - fm.descent;
                for (float v : xTicks()) {
                    String label = format(xAxis.getValueFormatter(), v);
                    if (!label.isEmpty()) {
                        canvas.drawText(label, px(v), baseline, textPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float lineX = left ? content.left : content.right;
            if (axis.isDrawAxisLineEnabled()) {
                paint.setColor(axis.getAxisLineColor());
                canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint.setTextSize(dp(axis.getTextSize()));
                textPaint.setColor(axis.getTextColor());
                textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float x = left ? lineX - dp(3) : lineX + dp(3);
                for (float v : yTicks()) {
                    canvas.drawText(format(axis.getValueFormatter(), v), x, py(v) - (fm.ascent + fm.descent) / 2f, textPaint);
                }
            }
        }
    }
}
