/*
 * Shows one food card: setData takes the first Food from the bean's data list, fills the title,
 * shows the efficacy text and the first picture only when they are non-empty, and makes the title,
 * text and picture open FoodDetailsActivity with that food's pid. The three views are looked up
 * once from the constructor through userInit, and setData relies on them being non-null.
 */
package com.drasavia.health.control.adapter.healthway.vh

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.food.FoodDetailsActivity
import com.drasavia.health.control.data.Food
import com.drasavia.health.control.data.HealthWayListBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class SnackVH(itemView: View, context: Context, private val listener: OnRvListener?) : BaseHealthWayVH(itemView, context,listener){

    private var tv_title : TextView? = null
    private var tv_info : TextView? = null
    private var iv_img : ImageView? = null

    private fun userInit(itemView: View?) {
        tv_title = itemView!!.findViewById(R.id.tv_title)
        tv_info = itemView!!.findViewById(R.id.tv_info)
        iv_img = itemView!!.findViewById(R.id.iv_img)
    }
    /**
     * 10 dp is converted to pixels once per holder and passed to the rounded center-crop transform
     * on every image load.
     */
    private val sp10: Float = PixelChange.dp2px(itemView.context, 10f).toFloat()

    init {
        userInit(itemView)
    }
    @SuppressLint("SetTextI18n")
    fun setData(position: Int, bean: HealthWayListBean) {
        // The cast is unchecked, so data must be a non-empty list of Food: an empty list throws at
        // index 0, and only that first entry is ever shown.
        var foodList = bean.data as List<Food>
        val food = foodList[0]

        tv_title!!.text = food.foodName
        // TextUtils.isEmpty treats null and "" alike; both branches set visibility, so a view
        // hidden by an earlier setData call on this holder is shown again for a food that has
        // text.
        if (TextUtils.isEmpty(food.efficacy)) {
            tv_info!!.visibility = View.GONE
        } else {
            tv_info!!.visibility = View.VISIBLE
            tv_info!!.text = food.efficacy
        }

        if (TextUtils.isEmpty(food.picture)) {
            iv_img!!.visibility = View.GONE
        } else {
            // picture holds several urls joined by "|"; only the first one is shown
            val split = food.picture.split("|")
            // A value such as "|b.jpg" gives an empty first entry, so the image is hidden even
            // though a second url exists.
            if (TextUtils.isEmpty(split[0])) {
                iv_img!!.visibility = View.GONE
            } else {
                iv_img!!.visibility = View.VISIBLE
                GlideApp.with(context)
                    .load(split[0])
                    .transform(GlideRoundTransformCenterCrop(sp10))
                    .placeholder(R.mipmap.ic_defalut_2)
                    .error(R.mipmap.ic_defalut_2)
                    .into(iv_img!!)
            }
        }

        tv_title!!.setSingleClickListener(block = {
            FoodDetailsActivity.goIntent(context,food.pid)
        })

        tv_info!!.setSingleClickListener(block = {
            FoodDetailsActivity.goIntent(context,food.pid)
        })

        iv_img!!.setSingleClickListener(block = {
            FoodDetailsActivity.goIntent(context,food.pid)
        })

    }
}
