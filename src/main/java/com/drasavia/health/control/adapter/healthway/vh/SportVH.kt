/*
 * Shows one sport card from a SportsDict held directly in the bean's data: the name, optional tip
 * and attention lines, the first picture, and the days, time and intensity of its sport target.
 * Empty text and pictures hide their views, while a missing target shows "/" in all three stat
 * fields. The more icon hands the bound position and bean to the listener's onClickMore, and the
 * title, attention text and picture open SportDetailsActivity with the sport's pid. Views are
 * found once in the constructor through userInit.
 */
package com.drasavia.health.control.adapter.healthway.vh

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.sport.SportDetailsActivity
import com.drasavia.health.control.data.HealthWayListBean
import com.drasavia.health.control.data.SportsDict
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class SportVH(itemView: View, context: Context, private val listener: OnRvListener?) : BaseHealthWayVH(itemView, context,listener){

    private var tv_title : TextView? = null
    private var tv_title2 : TextView? = null
    private var tv_info : TextView? = null
    private var tv_sport_day : TextView? = null
    private var tv_sport_duration : TextView? = null
    private var tv_sport_strength : TextView? = null
    private var iv_more : ImageView? = null
    private var iv_img : ImageView? = null

    private fun userInit(itemView: View?) {
        tv_title = itemView!!.findViewById(R.id.tv_title)
        tv_title2 = itemView!!.findViewById(R.id.tv_title_2)
        tv_info = itemView!!.findViewById(R.id.tv_info)
        tv_sport_day = itemView!!.findViewById(R.id.tv_sport_day)
        tv_sport_duration = itemView!!.findViewById(R.id.tv_sport_duration)
        tv_sport_strength = itemView!!.findViewById(R.id.tv_sport_strength)
        iv_more = itemView!!.findViewById(R.id.iv_more)
        iv_img = itemView!!.findViewById(R.id.iv_img)
    }
    private val sp10: Float = PixelChange.dp2px(itemView.context, 10f).toFloat()

    init {
        userInit(itemView)
    }
    @SuppressLint("SetTextI18n")
    fun setData(position: Int, bean: HealthWayListBean) {
       // Unlike the snack card, the data here is a single object, not a list; any other type
       // throws ClassCastException at this cast.
       var sports = bean.data as SportsDict

        tv_title!!.text = sports.sportName

        if(TextUtils.isEmpty(sports.tip)){
            tv_title2!!.visibility = View.GONE
        }else{
            tv_title2!!.visibility = View.VISIBLE
            tv_title2!!.text = sports.tip
        }

        if(TextUtils.isEmpty(sports.attention)){
            tv_info!!.visibility = View.GONE
        }else{
            tv_info!!.visibility = View.VISIBLE
            tv_info!!.text = sports.attention
        }

        if (TextUtils.isEmpty(sports.picture)) {
            iv_img!!.visibility = View.GONE
        } else {
            // picture holds several urls joined by "|"; only the first one is shown
            val split = sports.picture.split("|")
            // A value such as "|a.jpg" has an empty first entry and hides the image.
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

        // A null target writes "/" to all three stats, so values from a sport bound earlier to
        // this holder never remain.
        if(sports.sportTarget==null){
            tv_sport_day!!.text = "/"
            tv_sport_duration!!.text = "/"
            tv_sport_strength!!.text = "/"
        }else{
            // Days and time are shown as bare numbers through toString, e.g. 30 becomes "30", with
            // no unit added.
            tv_sport_day!!.text = sports.sportTarget!!.sportDays.toString()
            tv_sport_duration!!.text = sports.sportTarget!!.sportTime.toString()
            // Intensity codes 0, 1 and 2 show low, medium and high; any other code, such as 3 or
            // -1, falls back to "/".
            when(sports.sportTarget!!.sportIntensity){
                0 -> { tv_sport_strength!!.text = "低" }
                1 -> { tv_sport_strength!!.text = "中" }
                2 -> { tv_sport_strength!!.text = "高" }
                else -> { tv_sport_strength!!.text = "/" }
            }
        }

        // position is captured when setData runs, so the listener gets the value from the latest
        // bind, together with the whole bean rather than the SportsDict.
        iv_more!!.setSingleClickListener(block = {
            listener?.onClickMore(position,bean)
        })

        // The tip line and the stat fields get no click handler; only the title, attention text
        // and picture open the detail page.
        tv_title!!.setSingleClickListener(block = {
            SportDetailsActivity.goIntent(context,sports.pid)
        })

        tv_info!!.setSingleClickListener(block = {
            SportDetailsActivity.goIntent(context,sports.pid)
        })

        iv_img!!.setSingleClickListener(block = {
            SportDetailsActivity.goIntent(context,sports.pid)
        })

    }
}
