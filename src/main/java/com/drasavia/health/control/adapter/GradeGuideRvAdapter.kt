/*
 * Shows a fixed list of SummaryByDiseaseTypeBean items as rows with a title and a picture loaded
 * through Glide, with a default image used both while loading and on error. Each bind attaches a
 * new BeanClickListener, which reports the bean and its position through the public listener
 * field.
 */
package com.drasavia.health.control.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.SummaryByDiseaseTypeBean
import com.drasavia.health.control.utils.others.glide.GlideApp

class GradeGuideRvAdapter(
    private val context: Context,
    private val dataList: List<SummaryByDiseaseTypeBean>,val listener: OnItemClickListener
) :
    RecyclerView.Adapter<GradeGuideRvAdapter.ViewHolder?>() {

    interface OnItemClickListener{
        fun OnItemClick(data: SummaryByDiseaseTypeBean, position: Int)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null parent means the item root's layout_ attributes are not turned
        // into RecyclerView layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_grade_guide, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.tv_title.text = data.summary
        GlideApp.with(context).load(data.picture).placeholder(R.mipmap.ic_frade_default)
            .error(R.mipmap.ic_frade_default)
            .into(holder.iv_img)
        // The click listener is replaced on every bind, so a recycled holder reports the bean it
        // currently shows.
        holder.itemView.setOnClickListener(BeanClickListener(data,this,holder,position))
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
    }
}
