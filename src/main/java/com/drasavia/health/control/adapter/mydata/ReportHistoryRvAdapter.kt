/*
 * Lists report records (Record3) as rows showing a type label, a date, the first picture and, for
 * larger sets, a picture count. The adapter owns its record list: addData appends to it and
 * announces only the inserted range, and clearAll empties it and asks for a full redraw.
 * onBindViewHolder reads the record at the given position, fills the row from it, and attaches a
 * click that opens MyReportDetailsActivity with that record. Dates are formatted by the one
 * XFormatTimeUtil instance the adapter holds.
 */
package com.drasavia.health.control.adapter.mydata

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.report.MyReportDetailsActivity
import com.drasavia.health.control.data.Record3
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class ReportHistoryRvAdapter(private val context: Context) :
    RecyclerView.Adapter<ReportHistoryRvAdapter.myVH>() {
    private val mXFormatTimeUtil = XFormatTimeUtil()
    /**
     * Starts empty, and only addData and clearAll change it; getItemCount reports its size.
     */
    private var dataList: MutableList<Record3> = ArrayList()


    /**
     * Looks up the four row views once per inflated row, so binding only assigns into them.
     */
    class myVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        val tv_img_count = itemView.findViewById<TextView>(R.id.tv_img_count)
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myVH {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_report_history , null )
        return myVH(inflate)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: myVH, position: Int) {
        val bean = dataList[position]
        // Codes 1 to 7 and 99 each set a fixed label; any other code leaves tv_title as it was, so
        // a recycled row keeps the previous record's label.
        when(bean.reportType){
            1 ->{
                holder.tv_title.text = "血脂"
            }
            2 ->{

                holder.tv_title.text = "血糖"
            }
            3 ->{

                holder.tv_title.text = "血压"

            }
            4 ->{


                holder.tv_title.text = "体重"

            }
            5 ->{



                holder.tv_title.text = "心率"
            }
            6 ->{


                holder.tv_title.text = "睡眠"
            }
            7 ->{

                holder.tv_title.text = "心理"
            }
            99 ->{
                holder.tv_title.text = "其他"
            }
        }


        holder.tv_time.text = mXFormatTimeUtil.getMMdd5(bean.dateTime)

        val picturePaths = bean.picturePaths
        // A null or empty list hides both the thumbnail and the count, so nothing is loaded.
        if (picturePaths==null || picturePaths.isEmpty()){
            holder.iv_img.visibility = View.GONE
            holder.tv_img_count.visibility = View.GONE

        }
        else{
            // Visibility is reset here because a recycled row may have been hidden by an earlier
            // record with no pictures.
            holder.iv_img.visibility = View.VISIBLE

            GlideApp.with(context)
                    .load(picturePaths[0])
                    .placeholder(R.mipmap.ic_defalut_1)
                    .error(R.mipmap.ic_defalut_1)
                    .into(holder.iv_img)
            // The badge needs more than two paths and shows the total, not the extra ones: 3 paths
            // give "+ 3", while 2 paths hide it.
            if (picturePaths.size>2){
                holder.tv_img_count.visibility = View.VISIBLE
                holder.tv_img_count.text = "+ ${picturePaths.size}"
            }else{
                holder.tv_img_count.visibility = View.GONE
            }

        }




        holder.itemView.setOnClickListener {

            // The full record is handed over, not just its position.
            MyReportDetailsActivity.goIntent(context,bean)
        }




    }


    fun addData(listBeans : List<Record3>){
        // The old size is read before appending, so the announced range starts at the old end:
        // with 10 records and 5 new ones, positions 10 to 14 are inserted.
        val size : Int = dataList.size
        dataList.addAll(listBeans)
        notifyItemRangeInserted(size, listBeans.size)
    }


    fun clearAll(){
        dataList.clear()
        // After clearing there is no range to report, so every row is invalidated.
        notifyDataSetChanged()
    }





}
