/*
 * Renders an official-account conversation of OfficialMsgStatusBean items as the same four kinds
 * of row as the regular chat list, using the vhofficial holders. getItemViewType derives the row
 * code from commentTarget and commentSubType, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder treats every holder as an OfficialMsgHolder and passes it the list and the
 * position. One XFormatTimeUtil and one listener are shared by every holder this adapter creates.
 */
package com.drasavia.health.control.adapter.msg

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.msg.vhofficial.LeftTextVH
import com.drasavia.health.control.adapter.msg.vhofficial.LeftVoiceVH
import com.drasavia.health.control.adapter.msg.vhofficial.OfficialMsgHolder
import com.drasavia.health.control.adapter.msg.vhofficial.OnOfficiaMsgListener
import com.drasavia.health.control.adapter.msg.vhofficial.RightTextVH
import com.drasavia.health.control.adapter.msg.vhofficial.RightVoiceVH
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.OfficialMsgStatusBean
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class OfficiaChatRvAdapter(private val context: Context) : BaseRvAdapter<OfficialMsgStatusBean>() {
    /**
     * A single instance is handed to each holder at creation, so all holders format times with the
     * same object.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()
    /**
     * Must be set through setListener before the first onCreateViewHolder call; otherwise reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnOfficiaMsgListener

    //0 左侧文字 1 左侧语音 2 右侧文字 3 右侧语音
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_right_text, parent, false)
                RightTextVH(rootView,mListener,mXFormatTimeUtil)
            }
            0 -> {
                val rootView1 = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_left_text, parent, false)
                LeftTextVH(rootView1,mListener,mXFormatTimeUtil)
            }
            3 -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_right_voice, parent, false)
                RightVoiceVH(rootView,mListener,mXFormatTimeUtil)
            }
            1 -> {
                val rootView1 = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_left_voice, parent, false)
                LeftVoiceVH(rootView1,mListener,mXFormatTimeUtil)
            }
            else -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_right_text, parent, false)
                RightTextVH(rootView,mListener,mXFormatTimeUtil)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast needs every holder made in onCreateViewHolder to be an OfficialMsgHolder. It
        // lets one setData call serve all four kinds of row without a when.
        holder as OfficialMsgHolder
        holder.setData(mDataList, position)
    }

    override fun getItemViewType(position: Int): Int {
        val customMsg = mDataList[position].msg
        val myMessage = customMsg.commentTarget
        //commentTarget == 2 显示在左侧，其他显示在右侧；commentSubType == 1 为文字，其他为语音
        return if (myMessage == 2) {
            if (customMsg.commentSubType == 1) 0 else 1
        } else {
            if (customMsg.commentSubType == 1) 2 else 3
        }
    }
    fun setListener(l: OnOfficiaMsgListener) {
        mListener = l
    }


}
