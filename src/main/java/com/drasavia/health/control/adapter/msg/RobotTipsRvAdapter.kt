/*
 * Shows the tips of one RobotBean as tappable rows, and a tap posts that tip straight away as an
 * answer through the listener. addData swaps in the tips of the given bean and keeps the bean, and
 * clearData empties the rows. A tap does nothing until a bean has been stored.
 */
package com.drasavia.health.control.adapter.msg

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.msg.vh.OnChoosedListener
import com.drasavia.health.control.data.OptionX
import com.drasavia.health.control.data.QuestionAnswerRobot2
import com.drasavia.health.control.data.RobotAnswerBean
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.utils.help.setSingleClickListener

@SuppressLint("NotifyDataSetChanged")
class RobotTipsRvAdapter(private val listener: OnChoosedListener) : RecyclerView.Adapter<RobotTipsRvAdapter.Vh>() {
    private var datas: MutableList<OptionX> = mutableListOf()
    /**
     * Only checked for null on click; set by addData and never cleared.
     */
    private var mRobotBean: RobotBean? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        return Vh(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_robot_tips,
                parent, false)
        )
    }

    override fun onBindViewHolder(holder: Vh, position: Int) {
        val x = datas[position]
        holder.tv_tips.text = x.title
        // The answer is built from the tapped tip's title, parameterValue and pid, with fixed
        // values in the other fields.
        holder.itemView.setSingleClickListener {
            if (mRobotBean == null) return@setSingleClickListener
            //点击提示后直接发送
            listener.vhAnswerPost(
                RobotAnswerBean(
                    (4),
                    -1,
                    listOf(QuestionAnswerRobot2(listOf(x.title), listOf(x.parameterValue), x.pid,
                        -1)),
                    -1))

        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun addData(data: RobotBean) {
        // A bean without sendContent leaves the current tips untouched.
        val sendContent = data.sendContent ?: return
        // Clearing first keeps tips from an earlier bean from mixing with the new ones.
        clearData()
        mRobotBean = data

        val tips = sendContent.robotTipsLists
        // A null tip list leaves the adapter empty after the clear.
        tips?.let {
            val start = datas.size
            datas.addAll(it)
            notifyItemInserted(start)
        }

    }

    fun clearData() {
        datas.clear()
        notifyDataSetChanged()
    }

    class Vh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_tips: TextView = itemView.findViewById(R.id.tv_tips)
    }
}
