// Stand-in for zxing-lite 1.x (com.king.zxing) (not served by any registry reachable here), written for this app's calls.
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scanner helper. The camera is a device this stand-in does not drive: it keeps the views, the
 * options and the lifecycle state, and decodes the pictures handed to {@link #decode(Bitmap)} with
 * zxing core while the screen is resumed, passing the text to the OnCaptureCallback.
 */
public class CaptureHelper {

    /** Result extra used when the callback does not handle a result. */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private OnCaptureCallback callback;
    private boolean vibrate;
    private boolean fullScreenScan = true;
    private boolean supportVerticalCode;
    private boolean created;
    private boolean resumed;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Whether the phone vibrates when a code is read. */
    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /**
     * Whether camera frames are searched whole or only where the viewfinder frames them. There are
     * no camera frames here; a picture handed to decode() is always searched whole.
     */
    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    /** Whether a picture is also tried turned a quarter, for codes printed sideways. */
    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public void onCreate() {
        created = true;
    }

    public void onResume() {
        resumed = true;
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        created = false;
    }

    /** Touches would zoom the camera; with no camera there is nothing to zoom. */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** True between onResume and onPause, when pictures are decoded. */
    public boolean isScanning() {
        return created && resumed;
    }

    /**
     * Decodes a picture as the camera frames would be; returns the text, or null when the screen is
     * not scanning or no code is found. A found text goes to the callback; when the callback does
     * not handle it the activity finishes with the text as its result.
     */
    public String decode(Bitmap bitmap) {
        if (!isScanning() || bitmap == null) {
            return null;
        }
        Result result = read(bitmap);
        if (result == null && supportVerticalCode) {
            result = read(rotate(bitmap));
        }
        if (result == null) {
            return null;
        }
        String text = result.getText();
        if (vibrate) {
            vibrateOnce();
        }
        boolean handled = callback != null && callback.onResultCallback(text);
        if (!handled) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
            activity.finish();
        }
        return text;
    }

    private static Result read(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static Bitmap rotate(Bitmap bitmap) {
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private void vibrateOnce() {
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(200);
            }
        } catch (SecurityException ignored) {
            // no VIBRATE permission: the result still goes out
        }
    }
}
