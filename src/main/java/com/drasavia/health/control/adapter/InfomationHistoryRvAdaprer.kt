/*
 * Lists history records as cards, each showing a title, the update time formatted by
 * XFormatTimeUtil and an optional cover image. The constructor's type picks the card background: 0
 * uses one drawable, any other value another. Null entries keep their position in the list but
 * render as hidden rows. Tapping the card or its image opens ShowH5Activity for that record. Rows
 * are appended through addData and removed all at once through clearAll.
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

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.data.Record2
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.PixelChange

class InfomationHistoryRvAdaprer(private val context: Context,private val type:Int=0): RecyclerView.Adapter<InfomationHistoryRvAdaprer.ViewHolder>() {

    private val xFormatTimeUtil = XFormatTimeUtil()
    /**
     * Entries may be null, and a null entry still counts toward getItemCount.
     */
    private var datas = ArrayList<Record2?>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rv_collect, null, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record2 = datas[position]
        // The background is set before the null check, so it is applied on every bind, hidden rows
        // included.
        if(type==0)holder.cl.setBackgroundResource(R.drawable.water_c2_r8)
        else  holder.cl.setBackgroundResource(R.drawable.water_c3_r8)
        if(record2==null){
            // A reused holder gets its visibility set back to VISIBLE on its next non-null bind.
            holder.itemView.visibility=View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE
        holder.cl.setOnClickListener(ClickListener(record2))
        holder.iv_img.setOnClickListener(ClickListener(record2))
        holder.tv_title.text = record2.title
        holder.tv_date.text = xFormatTimeUtil.getMMdd4(record2.updateTime)
       if(TextUtils.isEmpty(record2.cover)){
           holder.iv_img.visibility = View.GONE
       }else{
           // cover may hold several comma-separated URLs and only the first is shown. An empty
           // first part, as in ",b.jpg", hides the image.
           val split = record2.cover.split(",")
           if(TextUtils.isEmpty(split[0])){
               holder.iv_img.visibility = View.GONE
           }else{
               holder.iv_img.visibility = View.VISIBLE
               // Glide center-crops and then rounds the corners with a 5 dp radius converted to
               // pixels.
               GlideApp.with(context).load(split[0]).
               placeholder(R.mipmap.ic_collect_default).
               error(R.mipmap.ic_collect_default).apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(PixelChange.dp2px(context, 5f)))).into(holder.iv_img)
           }
       }


    }

    /**
     * The card and the image each get their own instance, bound to the same record.
     */
    inner class ClickListener(private val msg: Record2): OnSingleClickListener {
        override fun onSingleClick(v: View) {
            // The link is passed in two argument positions, and empty or null content is sent as a
            // single space.
            ShowH5Activity.goIntent(context, msg.title, msg.link, msg.link, if (TextUtils.isEmpty(msg.content)) " " else msg.content,true)

        }
    }

    /**
     * New rows go after the existing ones. With 10 rows present and 5 added, positions 10 to 14
     * are reported as inserted.
     */
    fun addData(listBeans: List<Record2>) {
        val size=datas.size
        datas.addAll(listBeans)
        notifyItemRangeInserted(size, listBeans.size)
    }

    /**
     * Clearing reports a full data change rather than a removed range.
     */
    fun clearAll(){
        datas.clear()
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var cl=itemView.findViewById<ConstraintLayout>(R.id.cl)
        var tv_title=itemView.findViewById<TextView>(R.id.tv_title)
        var tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        var iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
    }

}
