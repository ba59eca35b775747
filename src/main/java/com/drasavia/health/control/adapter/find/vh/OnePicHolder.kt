/*
 * Binds a list item with a single cover image plus the shared text row. setData loads the first
 * "|"-separated cover entry through Glide into one image view, cropped and with rounded corners.
 * It then calls BaseVH.setTextData with the holder's text views.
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

class OnePicHolder(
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
    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_top: TextView = itemView.findViewById(R.id.tv_top)
    private val tv_author: TextView = itemView.findViewById(R.id.tv_author)
    private val tv_reading: TextView = itemView.findViewById(R.id.tv_reading)
    private val tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)

    override fun setData(position: Int, bean: Information) {
        // Only list[0] is used, so extra entries are ignored. A cover with no "|" is loaded as a
        // whole.
        var list: List<String> = bean.cover.split("|")
        // Unlike the four- and three-image holders, this one converts the 4dp radius on every
        // bind. override(200, 150) makes Glide decode and transform the image at 200 by 150 pixels
        // instead of the view's measured size.
        GlideApp.with(context).load(list[0])
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(PixelChange.dp2px(context, 4f))
                )
            )
            .error(R.mipmap.ic_cir_img_error)
            .placeholder(R.mipmap.ic_cir_img_default)
            .override(200, 150)
            .into(iv_img)

        setTextData(
            position,
            tv_title, tv_author, tv_comment,
            tv_reading, tv_time, tv_top, bean
        )
    }


}
