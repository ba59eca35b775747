/*
 * Binds a list item with three cover images above the shared text row. setData splits cover on "|"
 * and loads the first three entries into three image views through Glide. Each image is cropped,
 * given rounded corners and fixed at 200 by 150 pixels. It then calls BaseVH.setTextData. The 4dp
 * corner radius is converted once per holder and shared by all three requests.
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

class ThreePicHolder(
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
     * Views are looked up once when the holder is built and reused across binds.
     */
    private val iv_img1: ImageView = itemView.findViewById(R.id.iv_img1)
    private val iv_img2: ImageView = itemView.findViewById(R.id.iv_img2)
    private val iv_img3: ImageView = itemView.findViewById(R.id.iv_img3)

    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_top: TextView = itemView.findViewById(R.id.tv_top)
    private val tv_author: TextView = itemView.findViewById(R.id.tv_author)
    private val tv_reading: TextView = itemView.findViewById(R.id.tv_reading)
    private val tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)

    private val filletPixel = PixelChange.dp2px(context, 4f)
    override fun setData(position: Int, bean: Information) {
        // cover needs at least three entries: "a|b|c" fills all three views. With "a|b", list[2]
        // throws IndexOutOfBoundsException before the text row is bound.
        var list: List<String> = bean.cover.split("|")
        // override(200, 150) fixes the decoded size in pixels, so the rounding radius is applied
        // to a 200 by 150 image rather than to the view's measured size.
        GlideApp.with(context).load(list[0])
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(filletPixel)
                )
            )
            .error(R.mipmap.ic_cir_img_error)
            .placeholder(R.mipmap.ic_cir_img_default)
            .override(200, 150)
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
            .override(200, 150)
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
            .override(200, 150)
            .into(iv_img3)

        // As in the other holders, the text row and click handling are bound last, after the image
        // loads have been started.
        setTextData(
            position,
            tv_title, tv_author, tv_comment,
            tv_reading, tv_time, tv_top, bean
        )
    }
}
