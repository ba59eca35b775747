/*
 * Shows the message center list of likes and replies: onCreateViewHolder inflates one row layout
 * into MyVh, and onBindViewHolder fills it from the MessageCenterBean at that position in
 * mDataList. The type given to the constructor picks the prefix of every row's message text.
 * Tapping a row opens InfomationH5AndVideoActivity for that bean's informationPid.
 */
package com.drasavia.health.control.adapter.message

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.MessageCenterBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.item_rv_message_center.view.*

//消息中心 点赞，回复
class MessageCenterRvAdapter(private val context: Context,private val type: Int) :
    BaseRvAdapter<MessageCenterBean>() {
    // Created once per adapter and reused to format the reply time of every bound row.
    private val mXFormatTimeUtil = XFormatTimeUtil()
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon: ImageView = itemView.iv_icon
        val tv_name: TextView = itemView.tv_name
        val tv_msg: TextView = itemView.tv_msg
        val tv_time: TextView = itemView.tv_time
        val tv_info_title: TextView = itemView.tv_info_title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_message_center, parent, false)
        return MyVh(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean=mDataList[position]
        holder as MyVh
        Glide.with(context).load(bean.photoUrl)
            .transform(CircleCrop())
            .error(R.mipmap.ic_defalut_3)
            .placeholder(R.mipmap.ic_defalut_3)
            .into(holder.iv_icon)
        holder.tv_name.text=bean.name
        // A type of 1 labels the row as a like; any other value, for example 2, labels it as a
        // reply.
        if (type==1){
            holder.tv_msg.text="点赞我："+bean.commentOrReply
        }else{
            holder.tv_msg.text="回复我："+bean.commentOrReply
        }
        holder.tv_time.text= mXFormatTimeUtil.getMMdd4(bean.replyTime)
        // isEmpty is true for both a null and an empty title, so either one hides the title.
        // Visibility is set in both branches because a recycled row would otherwise keep the state
        // of the bean it showed before.
        if (TextUtils.isEmpty(bean.title)){
            holder.tv_info_title.visibility=View.GONE
        }else{
            holder.tv_info_title.visibility=View.VISIBLE
            holder.tv_info_title.text=bean.title
        }

        // Each rebind replaces the listener, so a tap uses the current row's informationPid.
        holder.itemView.setSingleClickListener {
            InfomationH5AndVideoActivity.goIntent(context,true,bean.informationPid)
        }
    }


}
