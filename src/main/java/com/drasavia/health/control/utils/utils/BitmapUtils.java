/*
 * Renders views into ARGB_8888 bitmaps, writes bitmaps to files and decodes drawable resources
 * into bitmaps. The capture methods return null until the view has a size. Both save methods share
 * writeBitmap, which picks PNG or JPEG from the file name. saveBitmapToFile reports the outcome by
 * path, with "" for failure, while saveBitmap reports it as a boolean and also asks the media
 * scanner to index the file.
 */
package com.drasavia.health.control.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.drasavia.health.control.utils.Jlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图、保存图片和从资源解码图片
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * 截取整个 Activity 窗口（包含状态栏区域）
     */
    public static Bitmap getScreenShot(Activity activity) {
        if (activity == null) {
            return null;
        }
        // The decor view covers the whole window, so the capture has the window's full size.
        return getScreenShotByView(activity.getWindow().getDecorView());
    }

    /**
     * 把 View 当前显示的内容画到一张图上；View 还没有测量好时返回 null
     */
    public static Bitmap getScreenShotByView(View view) {
        // A view that hasn't been laid out has width or height 0, and createBitmap throws for a
        // zero size, hence the early null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 透明背景的页面保存成 jpg 会变黑，先铺白底
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 截取 NestedScrollView 的全部内容，包括没有滚动到屏幕里的部分
     */
    public static Bitmap getScrollViewBitmap(NestedScrollView scrollView) {
        if (scrollView == null || scrollView.getWidth() <= 0) {
            return null;
        }
        int height = 0;
        // The bitmap height is the sum of all child heights, so the capture covers the scrollable
        // content and not just the visible part.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Content that is empty or not yet measured gives height 0 and returns null.
        if (height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // 直接调用 draw 时内容从顶部画起，与当前滚动位置无关
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存为 dir + name，按文件名后缀选 png 或 jpg。
     *
     * @return 保存后的文件路径，bitmap 为空或保存失败时返回 ""
     */
    public static String saveBitmapToFile(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(dir);
        // An existing folder skips mkdirs; only a failed create aborts the save.
        if (!folder.exists() && !folder.mkdirs()) {
            Jlog.INSTANCE.e(TAG, "创建文件夹失败:" + dir);
            return "";
        }
        File file = new File(folder, name);
        // The absolute path is returned only when writeBitmap reports success.
        return writeBitmap(bitmap, file) ? file.getAbsolutePath() : "";
    }

    /**
     * 保存到 path，并通知系统媒体库扫描这个文件
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // A path with no parent directory skips folder creation; otherwise missing folders are
        // created first.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        if (!writeBitmap(bitmap, file)) {
            return false;
        }
        // Without a context the file is still written, just not announced to the media scanner.
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }

    /**
     * 从图片资源解码。width、height 都大于 0 时缩放到该尺寸，否则保持原尺寸。
     * 矢量图等不能直接解码的资源，先画到画布上再取图。
     */
    public static Bitmap decodeFromDrawable(Context context, int resId, int width, int height) {
        // decodeResource returns null for resources that aren't raster images, which sends vector
        // and other drawables down the canvas path.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            // A drawable without an intrinsic size can't size a bitmap, so null is returned.
            if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                return null;
            }
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        // Scales only when both targets are positive and differ from the current size. For
        // example, a 200x200 decode with 100x100 becomes 100x100, while 100x0 keeps 200x200.
        if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap may hand back the same object, which must not be recycled;
            // otherwise the unscaled copy is freed at once.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static boolean writeBitmap(Bitmap bitmap, File file) {
        String lower = file.getName().toLowerCase();
        // Any name not ending in .png, in any case, is written as JPEG. Quality 90 only affects
        // JPEG, because PNG is lossless.
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress's own result is returned, so a false from the encoder counts as failure
            // even without an exception. The stream is closed in finally either way.
            boolean ok = bitmap.compress(format, 90, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Jlog.INSTANCE.e(TAG, "保存图片失败:" + file.getAbsolutePath(), e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
