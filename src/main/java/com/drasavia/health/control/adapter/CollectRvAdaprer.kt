/*
 * Lists collected records as a title, a date and an optional cover thumbnail, and opens a detail
 * screen when one is tapped. addData appends records and notifies only the inserted range, so
 * pages can be loaded one after another. clearAll empties the list and refreshes the whole view.
 * Records with an empty title stay in the data and count in getItemCount, but their rows are
 * hidden.
 */
package com.drasavia.health.control.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.data.Record
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class CollectRvAdaprer(private val context: Context) : RecyclerView.Adapter<CollectRvAdaprer.ViewHolder>() {

    private val xFormatTimeUtil = XFormatTimeUtil()
    private var datas: MutableList<Record> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_collect, null))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = datas[position]
        if (TextUtils.isEmpty(record.title)) {
            // A hidden row still holds its position. Because holders are recycled, the other
            // branch must set VISIBLE again.
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            // The container and the image both open the same screen with true and the record's
            // informationPid.
            holder.cl.setSingleClickListener {
                //跳转
                InfomationH5AndVideoActivity.goIntent(context, true, record.informationPid)
            }
            holder.iv_img.setSingleClickListener {
                //跳转
                InfomationH5AndVideoActivity.goIntent(context, true, record.informationPid)
            }

            //处理数据
            holder.tv_title.text = record.title
            holder.tv_date.text = xFormatTimeUtil.getMMdd4(record.createTime)
            // cover is treated as comma-separated, and only the first entry is shown, e.g.
            // "a.jpg,b.jpg" gives "a.jpg". An empty cover splits to a single empty string, so
            // cover[0] exists and the image is hidden.
            val cover = record.cover.split(",")
            if (TextUtils.isEmpty(cover[0])) {
                holder.iv_img.visibility = View.GONE
            } else {
                holder.iv_img.visibility = View.VISIBLE
                // The corner radius is 10dp converted to pixels. The same default image is used
                // while loading and on failure.
                GlideApp.with(context).load(cover[0])
                        .transform((GlideRoundTransformCenterCrop(PixelChange.dp2px(context, 10f))))
                        .placeholder(R.mipmap.ic_collect_default)
                        .error(R.mipmap.ic_collect_default)
                        .into(holder.iv_img)
            }

        }
    }

    fun addData(listBeans: List<Record>) {
        // The size taken before addAll is the first new index, e.g. 20 existing plus 10 new
        // notifies positions 20 to 29. An empty list inserts nothing.
        val size = datas.size
        datas.addAll(listBeans)
        notifyItemRangeInserted(size, listBeans.size)
    }

    fun clearAll() {
        datas.clear()
        // Every position is removed, so a full refresh is used instead of range notifications.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_date: TextView = itemView.findViewById(R.id.tv_date)
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    }
}
