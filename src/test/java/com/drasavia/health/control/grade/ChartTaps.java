package com.drasavia.health.control.grade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A user's tap on a chart: the chart is laid out and drawn at a phone's size, then touched. */
final class ChartTaps {
    private ChartTaps() {
    }

    /** Taps near the left edge of the plot, where the first bar or point is. */
    static void tapLeftEdge(View chart) {
        int width = 1080;
        int height = 600;
        chart.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, width, height);
        chart.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        float x = width * 0.1f;
        float y = height / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
