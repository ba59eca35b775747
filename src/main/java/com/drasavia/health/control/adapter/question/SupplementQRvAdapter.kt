/*
 * Lays out a list of QuestionVo rows. Each item's questionType picks the holder type, and every
 * holder inflates item_rv_q_number. Only types 5 and 6 are bound and made visible; other rows are
 * still created but collapsed to GONE. A caller passes a shared InputNumberPop and an
 * UpLoadListener through setListener, and onBindViewHolder forwards both to each visible holder's
 * setData, which sends answers back to that listener.
 */
package com.drasavia.health.control.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.question.supplement.CommonVh
import com.drasavia.health.control.adapter.question.supplement.IntputVh
import com.drasavia.health.control.adapter.question.supplement.NumberVh
import com.drasavia.health.control.adapter.question.supplement.SelectionVh
import com.drasavia.health.control.adapter.question.supplement.TimeVh
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.view.popwindow.InputNumberPop

class SupplementQRvAdapter constructor(private val context: Context) :
    BaseRvAdapter<QuestionVo>() {

    /**
     * Kept until binding and passed to every visible row, so all rows share this one pop instance;
     * it stays null until setListener runs.
     */
    private var mInputNumberPop: InputNumberPop? = null
    private var mListener: CommonVh.UpLoadListener? = null


    /**
     * Every branch returns a CommonVh subclass, which the cast in onBindViewHolder depends on.
     * Types 1 and 2 differ only in the boolean passed to SelectionVh, and types 5 and 6 only in
     * NumberVh's needDecimal flag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                //单选
                SelectionVh(
                    parent.context,
                    true,
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.item_rv_q_number,
                            parent,
                            false
                        )
                )
            }
            2 -> {
                //多选
                SelectionVh(
                    parent.context,
                    false,
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.item_rv_q_number,
                            parent,
                            false
                        )
                )
            }
            3 -> {
                //输入框
                IntputVh(
                    parent.context,
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.item_rv_q_number,
                            parent,
                            false
                        )
                )
            }
            4 -> {
                //时间
                TimeVh(
                    parent.context,
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.item_rv_q_number,
                            parent,
                            false
                        )
                )
            }
            5 -> {
                //数字
                NumberVh(
                    parent.context,
                    false,
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.item_rv_q_number,
                            parent,
                            false
                        )
                )
            }
            6 -> {
                //数字 小数点
                NumberVh(
                    parent.context,
                    true,
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.item_rv_q_number,
                            parent,
                            false
                        )
                )
            }
            else -> {
                // Any other questionType, for example 0 or 7, gets a decimal NumberVh, but
                // onBindViewHolder then hides it because only 5 and 6 are shown.
                NumberVh(
                    parent.context,
                    true,
                    LayoutInflater
                        .from(parent.context)
                        .inflate(
                            R.layout.item_rv_q_number,
                            parent,
                            false
                        )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        // The cast holds because onCreateViewHolder builds only CommonVh subclasses.
        val vh = holder as CommonVh
        // only number questions are shown
        if (bean.questionType == 5 || bean.questionType == 6) {
            holder.itemView.visibility = View.VISIBLE
            vh.setData(position, bean, mListener, mInputNumberPop)
        } else {
            // Collapsing the row to GONE stops a non-number question from taking space, and its
            // holder's setData is never called.
            holder.itemView.visibility = View.GONE
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The raw questionType becomes the view type, so the branches in onCreateViewHolder must
        // use the same numbers.
        return mDataList[position].questionType
    }

    /**
     * Both values are read at bind time, so rows bound before this call keep a null pop and
     * listener until they are bound again.
     */
    fun setListener(inputPop: InputNumberPop?, l: CommonVh.UpLoadListener) {
        mInputNumberPop = inputPop
        mListener = l

    }
}
