/*
 * Implements the Matisse ImageEngine on top of GlideApp, so the picker's grid and preview images
 * load through this app's Glide setup and follow the lifecycle of the given Context. Thumbnails
 * are decoded as bitmaps and cropped to a square, while full images are fitted inside the
 * requested box at high priority.
 */
package com.drasavia.health.control.utils.others.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.zhihu.matisse.engine.ImageEngine

/**
 * 图片选择器（Matisse）用 Glide 加载缩略图和大图
 */
class GlideEngine : ImageEngine {

    /**
     * The square resize by resize target plus centerCrop fills the grid cell and cuts off the
     * longer side; the placeholder shows until decoding finishes.
     */
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        GlideApp.with(context)
            .asBitmap() // 缩略图只取第一帧
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
            .into(imageView)
    }

    /**
     * Same pipeline as loadThumbnail, so a GIF in the grid shows as a still frame rather than
     * animating.
     */
    override fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        GlideApp.with(context)
            .asBitmap()
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
            .into(imageView)
    }

    /**
     * fitCenter keeps the whole image visible within resizeX by resizeY, and HIGH priority lets
     * the preview load ahead of queued thumbnails.
     */
    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        GlideApp.with(context)
            .load(uri)
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter()
            .into(imageView)
    }

    /**
     * asGif decodes an animated drawable so the preview plays.
     */
    override fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        GlideApp.with(context)
            .asGif()
            .load(uri)
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter()
            .into(imageView)
    }

    /**
     * Tells the picker this engine can show animated GIFs, the case loadGifImage handles.
     */
    override fun supportAnimatedGif(): Boolean = true
}
