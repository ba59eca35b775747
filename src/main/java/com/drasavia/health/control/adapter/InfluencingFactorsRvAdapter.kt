/*
 * Shows a list of grade influencing factors, capped at four rows until showAllItem(true) expands
 * it to the full list. Each row gets the bean's title, tips and picture, with Glide falling back
 * to a default drawable while loading or on error. factorStatus picks one indicator per row: 0
 * shows the entry text, 1 a static circle, 2 a circle with an endlessly repeating breathe
 * animation, and any other value the encyclopedia text. A tap on a row passes its bean to the
 * OnItemClickListener.
 */
package com.drasavia.health.control.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.androidanimations.library.YoYo
import com.drasavia.health.control.R
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.utils.animator.YoYoBreathe
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange

class InfluencingFactorsRvAdapter(private val context: Context,
                                  private val dataList: List<GradeInfluencFactorBean>,
                                  private val listener: OnItemClickListener) : RecyclerView.Adapter<InfluencingFactorsRvAdapter.ViewHolder>() {

    private val d = PixelChange.dp2px(context, 15f) * 1.5f / 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_grade_influencing_factors, null, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // With four or fewer items the toggle changes nothing; with 10 items the count is 4
        // collapsed and 10 expanded.
        if(dataList.size<=4)return dataList.size
        return if(mShowAll) dataList.size else 4
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.itemView.setSingleClickListener{ listener.itemClick(bean) }
        holder.tv_title.text = bean.factorTitle
        holder.tv_tips.text = bean.factorTips
        GlideApp.with(context).load(bean.factorPicture).placeholder(R.mipmap.ic_frade_default).error(R.mipmap.ic_frade_default).into(holder.iv_img)
        // Holders are recycled, so all three indicators are hidden and any animation left from an
        // earlier bind is stopped before the status picks one. Without this a reused row could
        // show two indicators or keep pulsing.
        holder.tv_entry.visibility = View.GONE
        holder.iv_status.visibility = View.GONE
        holder.tv_encyclopedia.visibility = View.GONE
        holder.breathe?.stop(true)
        holder.breathe = null
        when(bean.factorStatus){
            0 -> { holder.tv_entry.visibility = View.VISIBLE }
            1 -> {
                holder.iv_status.visibility = View.VISIBLE
                holder.iv_status.setImageResource(R.drawable.c0_cir)
            }
            2 -> {
                holder.iv_status.visibility = View.VISIBLE
                holder.iv_status.setImageResource(R.drawable.cred_cir)
                // repeat(-1) loops the animation until the next bind of this holder stops it. The
                // delay staggers rows by 100 ms each, so position 3 starts after 300 ms.
                holder.breathe = YoYo.with(YoYoBreathe())
                    .duration(3000)
                    .delay(position*100L)
                    .repeat(-1)
                    .playOn(holder.iv_status)
            }
            else -> {
                holder.tv_encyclopedia.visibility = View.VISIBLE
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var iv_status: ImageView = itemView.findViewById(R.id.iv_status)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_tips: TextView = itemView.findViewById(R.id.tv_tips)
        var tv_entry: TextView = itemView.findViewById(R.id.tv_entry)
        var tv_encyclopedia: TextView = itemView.findViewById(R.id.tv_encyclopedia)
        /**
         * Handle to the running animation, kept so the next bind on this holder can stop it.
         */
        var breathe: YoYo.YoYoString? = null

    }

    private var mShowAll = false

    /**
     * A full refresh is used because the item count can jump between 4 and the full size.
     */
    fun showAllItem(showAll: Boolean){
        mShowAll = showAll
        notifyDataSetChanged()
    }

    /**
     * Receives the bean of the tapped row, registered through setSingleClickListener in
     * onBindViewHolder.
     */
    interface OnItemClickListener {
        fun itemClick(data: GradeInfluencFactorBean)
    }
}
