/*
 * Binds one video item of a feed list. The shared text fields go through BaseVH.setTextData, and
 * the first cover image is loaded with rounded corners into the background view. A click opens
 * InfomationH5AndVideoActivity for the item's pid. The views are looked up once when the holder is
 * built and reused on every bind. The three-argument setData does all of the work and the
 * two-argument override does nothing, so callers must use the one that takes a TXVodPlayer.
 */
package com.drasavia.health.control.adapter.find.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop
import com.tencent.rtmp.TXVodPlayer

class VideoVh(
    private val context: Context,
    discolorString: String,
    xFormatTimeUtil: XFormatTimeUtil,
    itemView: View,
) : BaseVH(context, discolorString, xFormatTimeUtil, itemView) {

    private val iv_video_bg: ImageView = itemView.findViewById(R.id.iv_video_bg)
    private val rl_video_bg: RelativeLayout = itemView.findViewById(R.id.rl_video_bg)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_top: TextView = itemView.findViewById(R.id.tv_top)

    private val tv_author: TextView = itemView.findViewById(R.id.tv_author)
    private val tv_reading: TextView = itemView.findViewById(R.id.tv_reading)
    private val tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)

    /**
     * Corner radius for the cover: 10dp converted to pixels once per holder, using the holder's
     * context.
     */
    private val sp10 = PixelChange.dp2px(context, 10F)
    override fun setData(position: Int, bean: Information) {
    }

    /**
     * The method only checks tvPlayer for null. A null player still gets its text and cover bound,
     * but returns before the click listener below is attached.
     */
    fun setData(position: Int, bean: Information, tvPlayer: TXVodPlayer?) {
        setTextData(
            position,
            tv_title,
            tv_author,
            tv_comment,
            tv_reading,
            tv_time,
            tv_top,
            bean
        )


        //视频图片
        val split: List<String> = bean.cover.split("|")
        // split always returns at least one element, so split[0] never throws. "a.jpg|b.jpg" loads
        // a.jpg, and a cover with no "|" is loaded whole.
        GlideApp.with(context)
            .load(split[0])
            .transform(GlideRoundTransformCenterCrop(sp10))
            .error(R.mipmap.ic_cir_img_error)
            .placeholder(R.mipmap.ic_cir_img_default)
            .into(iv_video_bg)

        if (tvPlayer == null) return

        itemView.setSingleClickListener {
            InfomationH5AndVideoActivity.goIntent(context, true, bean.pid)
        }


    }
}
