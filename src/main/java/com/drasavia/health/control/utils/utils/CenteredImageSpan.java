/*
 * Sizes and draws a drawable span so its middle lines up with the middle of the surrounding text.
 * getSize enlarges the line's metrics when the image is taller than the text. draw then places the
 * image around the text's centre line, using the paint's own metrics.
 */
package com.drasavia.health.control.utils.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

/**
 * 图片与所在行的文字垂直居中对齐的 ImageSpan（系统的 ImageSpan 只能底部或基线对齐）
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int drawableHeight = drawable.getBounds().height();
        if (fm != null) {
            // Example: ascent -30 and descent 8 give a text height of 38. A 50 px image gives
            // extra 6, so ascent becomes -36 and descent 14, a 50 px line with any odd pixel going
            // below.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            // 图片比文字高时把行高撑开，并且上下各撑开一半，保持居中
            if (drawableHeight > textHeight) {
                int extra = (drawableHeight - textHeight) / 2;
                fm.ascent = textFm.ascent - extra;
                fm.descent = textFm.descent + (drawableHeight - textHeight - extra);
            } else {
                fm.ascent = textFm.ascent;
                fm.descent = textFm.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The advance width is the right edge of the drawable bounds.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 以文字的中线（基线 y 加上 ascent 与 descent 的平均值）为图片中心
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
