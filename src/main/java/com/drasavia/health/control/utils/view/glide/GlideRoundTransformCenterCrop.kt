/*
 * A Glide transformation that centre-crops the image to the requested size with CenterCrop, then
 * rounds all four corners with the given radius in pixels. equals, hashCode and updateDiskCacheKey
 * depend only on the class ID and the radius. Glide's caches therefore treat instances with equal
 * radii as the same transformation and different radii as different ones.
 */
package com.drasavia.health.control.utils.view.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide 变换：先居中裁剪，再切圆角
 * @param radius 圆角半径，px
 */
class GlideRoundTransformCenterCrop(private val radius: Float) : CenterCrop() {

    constructor(radius: Int) : this(radius.toFloat())

    companion object {
        private const val ID = "com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = super.transform(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius, radius, radius, radius)
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransformCenterCrop && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius goes in as its 4 raw float bytes, so 8f and 8.5f give different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }
}
