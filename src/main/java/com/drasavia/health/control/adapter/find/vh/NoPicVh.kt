/*
 * Binds a text-only list item. It looks up the six text views once per holder, and each bind
 * passes them with the bean to BaseVH.setTextData.
 */
package com.drasavia.health.control.adapter.find.vh

import android.content.Context
import android.view.View
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class NoPicVh(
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
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_top: TextView = itemView.findViewById(R.id.tv_top)
    private val tv_author: TextView = itemView.findViewById(R.id.tv_author)
    private val tv_reading: TextView = itemView.findViewById(R.id.tv_reading)
    private val tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)

    /**
     * No image work happens here, so the bean's cover field is never read for this layout.
     */
    override fun setData(position: Int, bean: Information) {
        setTextData(
            position,
            tv_title, tv_author, tv_comment,
            tv_reading, tv_time, tv_top, bean
        )
    }

}
