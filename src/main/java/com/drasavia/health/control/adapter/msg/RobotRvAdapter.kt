/*
 * Adapter for a chat list that turns a list of RobotBean messages into rows of four kinds.
 * getItemViewType picks the kind from the sender role and, for role 0, from the message type.
 * onCreateViewHolder then inflates the matching holder, and onBindViewHolder gives that holder the
 * whole list plus the position through setData. Every holder gets the same listener. The list
 * changes only through addData, removeLastData and refreshLastData, and each one notifies just the
 * rows it touched. getData returns the adapter's own mutable list.
 */
package com.drasavia.health.control.adapter.msg

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.msg.vh.MyselfMsgVH
import com.drasavia.health.control.adapter.msg.vh.OnChoosedListener
import com.drasavia.health.control.adapter.msg.vh.PictureMsgVH
import com.drasavia.health.control.adapter.msg.vh.QuestionMsgVH
import com.drasavia.health.control.adapter.msg.vh.TextMsgVH
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.utils.Jlog

class RobotRvAdapter(private val context: Context, private val listener: OnChoosedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "RobotRvAdapter"
    /**
     * Backs getItemCount and every bind; changing it outside the methods below skips the row
     * notifications.
     */
    private var datas: MutableList<RobotBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TextMsg -> TextMsgVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rv_robot_text,
                    parent, false), listener)
            QuestionMsg -> QuestionMsgVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rv_robot_question,
                    parent, false), listener)
            PictureMsg -> PictureMsgVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rv_robot_picture,
                    parent, false), listener)
            MyselfMsg -> MyselfMsgVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rv_robot_myself,
                    parent, false), listener)
            else -> {
                //MyselfMsg or unknownMsg
                MyselfMsgVH(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_rv_robot_myself,
                        parent, false), listener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast is valid because onCreateViewHolder built that holder class for the same view
        // type.
        when (holder.itemViewType) {
            TextMsg -> {
                (holder as TextMsgVH).setData(datas, position)
            }
            QuestionMsg -> {
                (holder as QuestionMsgVH).setData(datas, position)
            }
            PictureMsg -> {
                (holder as PictureMsgVH).setData(datas, position)
            }
            MyselfMsg -> {
                (holder as MyselfMsgVH).setData(datas, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, role 0 with msgType 2 gives PictureMsg (1), and any role other than 0 gives
        // MyselfMsg (0). A missing sendContent is logged and shown as text, and so is an unknown
        // msgType.
        return when (datas[position].sendRole) {
            // only role 0 is laid out by its message type
            0 -> {
                val sendContent = datas[position].sendContent
                if (sendContent == null) {
                    Jlog.e(TAG, "getItemViewType 错误")
                    TextMsg
                } else {
                    when (sendContent.msgContent.msgType) {
                        1 -> TextMsg
                        2 -> PictureMsg
                        3 -> QuestionMsg
                        else -> {
                            //unknown
                            TextMsg
                        }
                    }
                }
            }
            else -> MyselfMsg
        }
    }

    fun addData(listBeans: List<RobotBean>) {
        // The inserted range starts at the old size, so existing rows are not rebound; 3 items
        // plus 2 new ones notify (3, 2).
        val start = datas.size
        datas.addAll(listBeans)
        notifyItemRangeInserted(start, listBeans.size)
    }

    fun removeLastData() {
        // Needs at least one item, because on an empty list lastIndex is -1 and removeAt throws.
        datas.removeAt(datas.lastIndex)
        // After removal, size is the removed row's index and lastIndex the new last item. For
        // example, 5 items become 4: row 4 is removed and the changed range is (3, 1).
        notifyItemRemoved(datas.size)
        notifyItemRangeChanged(datas.lastIndex, datas.size - datas.lastIndex)
    }

    fun getData(): List<RobotBean> {
        return datas
    }

    /**
     * Updates the post status of the last message if it changed.
     */
    fun refreshLastData(status: Int) {
        // last() throws on an empty list; returning early on an equal status avoids a redundant
        // redraw.
        if (datas.last().postStatus == status) return
        datas.last().postStatus = status
        notifyItemChanged(datas.lastIndex)
    }

    companion object {
        /**
         * These are the only values getItemViewType returns, and both when blocks switch on them,
         * so each one must stay distinct.
         */
        const val TextMsg = 3
        const val PictureMsg = 1
        const val QuestionMsg = 2
        const val MyselfMsg = 0
    }
}
