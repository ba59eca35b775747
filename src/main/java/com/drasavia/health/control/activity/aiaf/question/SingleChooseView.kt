/*
 * Shows a single-choice question as a title above a list of option rows, plus a free-text field
 * for the option titled "其他". The inner adapter owns the option objects. Tapping a row moves the
 * isSelected flag to that option, shows or hides the text field, and notifies the listener.
 * getAnswerData then reads those flags back. The text field is shared between the adapter and the
 * outer view. setData must run before getAnswerData, because the answer needs mQuestionVo.
 */
package com.drasavia.health.control.activity.aiaf.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.QuestionOption
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.help.setSingleClickListener

class SingleChooseView(context: Context) : AiQuestionFather(context){

    private var tv_title : TextView
    private var rv : RecyclerView
    val et : EditText
    private val mMyRvAdapter = MyRvAdapter()

    init {

        // The layout is inflated without attaching it, so it is added exactly once by addView
        // below.
        val view = LayoutInflater.from(context).inflate(R.layout.view_aiaf_question_single, this,false)
        tv_title = view.findViewById(R.id.tv_title)
        rv = view.findViewById(R.id.rv)
        et = view.findViewById(R.id.et)

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mMyRvAdapter

        addView(view)

    }

    fun setData(data: QuestionVo){
        mQuestionVo = data
        // Resets the free-text field so text typed for an earlier question is not reported for
        // this one.
        et.visibility = GONE
        et.setText("")

        tv_title.text = data.questionTitle
        mMyRvAdapter.clearAll()
        mMyRvAdapter.addData(data.questionOptions)
    }

    fun setListener(listener : OnSingleChooseListener){
        mMyRvAdapter.setListener(listener)
    }

    /**
     * This is an inner class so the click handler can show or hide the outer view's et.
     */
    inner class MyRvAdapter : BaseRvAdapter<QuestionOption>(){

        var mOnSingleChooseListener : OnSingleChooseListener? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_aiaf_question_slingle, parent, false)
            return MyVh(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val option = mDataList[position]
            (holder as MyVh).apply {
                tv_choose.text = option.optionTitle

                tv_choose.setSingleClickListener{
                    // The text field is visible only while "其他" is the option last tapped.
                    if (option.optionTitle == "其他"){
                        et.visibility = VISIBLE
                    }else{
                        et.visibility = GONE
                    }
                    // Clears every flag, then sets this one. getAnswerData later reports every
                    // option whose flag is true.
                    mDataList.forEach { it.isSelected = false }
                    option.isSelected = true

                    mOnSingleChooseListener?.singleClick()
                }
            }
        }

        fun setListener(l : OnSingleChooseListener){
            this.mOnSingleChooseListener = l
        }
    }

    class MyVh(itemView : View) : RecyclerView.ViewHolder(itemView){
        val tv_choose : TextView = itemView.findViewById(R.id.tv_choose)
    }

    interface OnSingleChooseListener{

        fun singleClick()
    }

    /**
     * Only options whose flag is set contribute to the answer. With no tapped option, both lists
     * come back empty.
     */
    override fun getAnswerData(): AnswerBean {

        val optionValues = mutableListOf<String>()
        val intList = mutableListOf<Int>()
        for (bean in mMyRvAdapter.mDataList){
            if (bean.isSelected){
                // For example, if "其他" (value 2) is selected and et holds "abc", the answer is
                // ["abc"] with [2].
                if (bean.optionTitle == "其他"){
                    optionValues.add(et.text.toString())
                }else{
                    optionValues.add(bean.optionTitle)
                }

                intList.add(bean.optionValue)
            }
        }

        return AnswerBean(mQuestionVo.pid, optionValues, intList)
    }
}
