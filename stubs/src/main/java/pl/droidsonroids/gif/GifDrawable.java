// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library decodes GIFs in a native
// library built only for Android devices, which cannot load on this host. Written for this app's calls: it shows
// the GIF's first frame and keeps the playback state (running, loop count) without animating.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;
    private int loopCount = 1;

    public GifDrawable(Resources res, int id) {
        frame = BitmapFactory.decodeResource(res, id);
    }

    public int getLoopCount() {
        return loopCount;
    }

    /** 0 loops until stopped. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** The first frame stays shown (the stand-in does not decode the others). */
    public void seekToFrame(int frameIndex) {
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
