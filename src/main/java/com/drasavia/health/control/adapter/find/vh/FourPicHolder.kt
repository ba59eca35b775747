/*
 * Binds a list item that shows four cover images above the shared text row. setData splits the
 * cover field on "|" and loads the first four entries into four image views through Glide, each
 * cropped to the center with rounded corners. It then hands the text views to BaseVH.setTextData.
 * The 4dp corner radius is converted to pixels once, when the holder is created, and reused on
 * every bind.
 */
package com.drasavia.health.control.adapter.find.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drasavia.health.control.R
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.PixelChange

class FourPicHolder(
    private val context: Context,
    discolorString: String,
    xFormatTimeUtil: XFormatTimeUtil,
    itemView: View
) :
    BaseVH(
        context,
        discolorString,
        xFormatTimeUtil,
        itemView
    ) {
    /**
     * View lookups run once per holder, so rebinding a recycled holder only replaces content.
     */
    private val iv_img1: ImageView = itemView.findViewById(R.id.iv_img1)
    private val iv_img2: ImageView = itemView.findViewById(R.id.iv_img2)
    private val iv_img3: ImageView = itemView.findViewById(R.id.iv_img3)
    private val iv_img4: ImageView = itemView.findViewById(R.id.iv_img4)

    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_top: TextView = itemView.findViewById(R.id.tv_top)
    private val tv_author: TextView = itemView.findViewById(R.id.tv_author)
    private val tv_reading: TextView = itemView.findViewById(R.id.tv_reading)
    private val tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)

    /**
     * Computed once here rather than for each of the four loads on every bind.
     */
    private val filletPixel = PixelChange.dp2px(context, 4f)
    override fun setData(position: Int, bean: Information) {
        // cover needs at least four "|"-separated entries. "a|b|c|d" gives four sources and any
        // fifth entry is ignored. With only three entries, list[3] throws
        // IndexOutOfBoundsException.
        var list: List<String> = bean.cover.split("|")
        // The crop runs before the rounding, so the corners are cut on the cropped image. The
        // placeholder shows while loading and the error image shows if the load fails. With no
        // override, Glide sizes the image from the target view.
        GlideApp.with(context).load(list[0])
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(filletPixel)
                )
            )
            .error(R.mipmap.ic_cir_img_error)
            .placeholder(R.mipmap.ic_cir_img_default)
            .into(iv_img1)
        GlideApp.with(context).load(list[1])
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(filletPixel)
                )
            )
            .error(R.mipmap.ic_cir_img_error)
            .placeholder(R.mipmap.ic_cir_img_default)
            .into(iv_img2)
        GlideApp.with(context).load(list[2])
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(filletPixel)
                )
            )
            .error(R.mipmap.ic_cir_img_error)
            .placeholder(R.mipmap.ic_cir_img_default)
            .into(iv_img3)
        GlideApp.with(context).load(list[3])
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(filletPixel)
                )
            )
            .error(R.mipmap.ic_cir_img_error)
            .placeholder(R.mipmap.ic_cir_img_default)
            .into(iv_img4)

        // The text fields and the click listener are bound after all four image requests have
        // started.
        setTextData(
            position,
            tv_title, tv_author, tv_comment,
            tv_reading, tv_time, tv_top, bean
        )
    }
}
