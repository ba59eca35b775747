/*
 * Renders a chat conversation of MsgBean items as four kinds of row. getItemViewType maps each
 * message's target and sub type to a code from 0 to 3, and onCreateViewHolder inflates the
 * matching left or right, text or voice layout. onBindViewHolder then hands the whole list and the
 * position to that holder's setData. Every holder receives the same OnMsgListener, so setListener
 * must be called before the RecyclerView creates its first row.
 */
package com.drasavia.health.control.adapter.msg

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.msg.vhchat.LeftTextVH
import com.drasavia.health.control.adapter.msg.vhchat.LeftVoiceVH
import com.drasavia.health.control.adapter.msg.vhchat.OnMsgListener
import com.drasavia.health.control.adapter.msg.vhchat.RightTextVH
import com.drasavia.health.control.adapter.msg.vhchat.RightVoiceVH
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.MsgBean

class ChatRvAdapter(private val context: Context) : BaseRvAdapter<MsgBean>() {
    /**
     * Declared lateinit with no default: reading it before setListener throws
     * UninitializedPropertyAccessException, and that read happens inside onCreateViewHolder.
     */
    private lateinit var mListener: OnMsgListener

    //0 左侧文字 1 左侧语音 2 右侧文字 3 右侧语音
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_right_text, parent, false)
                RightTextVH(rootView, mListener)
            }
            0 -> {
                val rootView1 = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_left_text, parent, false)
                LeftTextVH(rootView1, mListener)
            }
            3 -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_right_voice, parent, false)
                RightVoiceVH(rootView, mListener)
            }
            1 -> {
                val rootView1 = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_left_voice, parent, false)
                LeftVoiceVH(rootView1, mListener)
            }
            else -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.item_rv_chat_right_text, parent, false)
                RightTextVH(rootView, mListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Dispatches on itemViewType, which is the code getItemViewType returned for this row, so
        // each cast matches the holder that was built for that code.
        when (holder.itemViewType) {
            2 -> {
                holder as RightTextVH
                holder.setData(mDataList, position)
            }
            0 -> {
                holder as LeftTextVH
                holder.setData(mDataList, position)
            }
            3 -> {
                holder as RightVoiceVH
                holder.setData(mDataList, position)
            }
            1 -> {
                holder as LeftVoiceVH
                holder.setData(mDataList, position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val customMsg = mDataList[position].msg
        val myMessage = customMsg.messageTarget
        //messageTarget == 2 显示在左侧，其他显示在右侧；messageSubType == 1 为文字，其他为语音
        return if (myMessage == 2) {
            if (customMsg.messageSubType == 1) 0 else 1
        } else {
            if (customMsg.messageSubType == 1) 2 else 3
        }
    }

    fun setListener(l: OnMsgListener) {
        mListener = l
    }
}
