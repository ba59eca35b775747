/*
 * Glide transformation that crops a bitmap to its centered square, paints that square as a circle
 * and strokes a colored ring over its edge. The constructor prepares the border paint once. Each
 * transform call goes through circleCrop, which draws the image with a bitmap shader and then
 * draws the ring with the stored paint. The requested output size is not used.
 */
package com.drasavia.health.control.utils.others.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import kotlin.math.min

class CircleCropBorders(
    context: Context,
    borderWidth: Int,
    borderColor: Int
) : BitmapTransformation() {
    private var mBorderPaint: Paint? = null
    private var borderWidth = 0

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return circleCrop(pool, toTransform)
    }

    //显示指定颜色的圆形边框
    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap {
        if (source == null) {
            return Bitmap.createBitmap(
                100,
                100,
                Bitmap.Config.ARGB_4444
            )
        }
        // 取 height 和 width 中较小的一个作为参考，生成最大的正方形
        val size: Int = min(source.width, source.height) - (borderWidth / 2)
        val squared: Bitmap = Bitmap.createBitmap(
            source,
            (source.width - size) / 2,
            (source.height - size) / 2, size, size
        )
        var result: Bitmap? = pool[size, size, Bitmap.Config.ARGB_8888]
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        // SHADER是关键
        paint.shader = BitmapShader(
            squared,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        paint.isAntiAlias = true
        // Continuing the example, r is 98.5. The ring is centered at radius 95.5, because
        // borderWidth / 2 is integer division and gives 3. The 6 px stroke therefore spans 92.5 to
        // 98.5 and stays inside the bitmap.
        val r = size / 2f

        //先画出圆形图片
        canvas.drawCircle(r, r, r, paint)
        //再画一个空心圆
        canvas.drawCircle(r, r, r - borderWidth / 2, mBorderPaint!!)
        return result
    }

    /**
     * Runs after the property initializers above, so the values set here replace the null and 0
     * those fields start with. Moving this block above those declarations would let them reset it.
     */
    init {
        this.borderWidth = borderWidth
        mBorderPaint = Paint()
        mBorderPaint!!.isDither = true
        mBorderPaint!!.isAntiAlias = true
        mBorderPaint!!.color = borderColor
        mBorderPaint!!.style = Paint.Style.STROKE
        mBorderPaint!!.strokeWidth = borderWidth.toFloat()
    }
}
