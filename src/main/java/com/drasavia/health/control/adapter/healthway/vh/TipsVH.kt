/*
 * Fills one health-way list row from a TipInfo payload: sets the title and summary, shows the
 * picture with rounded corners when one exists, and opens InfomationH5AndVideoActivity for the tip
 * on click.
 */
package com.drasavia.health.control.adapter.healthway.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.data.HealthWayListBean
import com.drasavia.health.control.data.TipInfo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class TipsVH(itemView: View, context: Context, private val listener: OnRvListener?) :
    BaseHealthWayVH(itemView, context, listener) {

    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_title2: TextView = itemView.findViewById(R.id.tv_title2)
    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)

    /**
     * The corner radius is computed once per holder from 10 via PixelChange.dp2px and kept as a
     * Float for GlideRoundTransformCenterCrop.
     */
    private val sp10 = PixelChange.dp2px(itemView.context, 10f).toFloat()

    fun setData(position: Int, bean: HealthWayListBean) {
        // bean.data must hold a TipInfo; any other type makes this cast throw ClassCastException.
        val info = bean.data as TipInfo

        tv_title.text = info.tipTitle
        tv_title2.text = info.tipSummary
        // TextUtils.isEmpty is true for both null and "", so a tip without a picture hides the
        // image; the VISIBLE branch undoes this on a recycled holder.
        if (TextUtils.isEmpty(info.tipPicture)) {
            iv_img.visibility = View.GONE
        } else {
            iv_img.visibility = View.VISIBLE
            GlideApp.with(context).load(info.tipPicture)
                .transform(GlideRoundTransformCenterCrop(sp10))
                .placeholder(R.mipmap.ic_defalut_2)
                .error(R.mipmap.ic_defalut_2)
                .into(iv_img)
        }

        itemView.setSingleClickListener {
            // Only a positive infomationPid opens the detail screen; with 0 or a negative id the
            // click does nothing.
            if (info.infomationPid>0) {

                InfomationH5AndVideoActivity.goIntent(context,true,info.infomationPid)
            }
        }

    }


}
