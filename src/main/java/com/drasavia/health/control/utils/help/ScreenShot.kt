/*
 * Captures the screen, a view or a whole NestedScrollView as a bitmap and saves it through
 * BitmapUtils. Each function returns whatever saveBitmapToFile gives back. If any step throws, the
 * failure is logged and the function returns an empty string, so callers must treat "" as a failed
 * capture.
 */
package com.drasavia.health.control.utils.help

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.core.widget.NestedScrollView
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.utils.BitmapUtils

object ScreenShot {
    fun activityShot2File(
        context: Context,
        filePath: String,
        name: String,
        text: String
    ): String {
        var file = ""
        try {
            //获取屏幕
            val screenShot: Bitmap? = BitmapUtils.getScreenShot(context as Activity)
            file = BitmapUtils.saveBitmapToFile(screenShot, filePath, name)
        } catch (e: Exception) {
            Jlog.e("viewShot2File", "截图失败", e)
        }
        return file
    }

    fun viewShot2File(
        view: View?,
        filePath: String,
        name: String,
        text: String
    ): String {
        var file = ""
        try {
            //获取屏幕
            val bitmap: Bitmap? = BitmapUtils.getScreenShotByView(view)
            file = BitmapUtils.saveBitmapToFile(bitmap, filePath, name)
        } catch (e: Exception) {
            Jlog.e("viewShot2File", "截图失败", e)
        }
        return file
    }

    fun nestedScrollViewShot2File(
        context: Context,
        view: View,
        filePath: String,
        name: String,
        text: String
    ): String {
        var file = ""
        try {
            // The view must be a NestedScrollView, or the cast throws and the result is "".
            val bitmap: Bitmap? = BitmapUtils.getScrollViewBitmap(view as NestedScrollView)
            file = BitmapUtils.saveBitmapToFile(bitmap, filePath, name)
        } catch (e: Exception) {
            Jlog.e("nestedScrollViewShot2File", "截图失败", e)
        }
        return file
    }

}
