/*
 * Choice question view backed by a RecyclerView of QuestionOption rows, laid out as a two-column
 * grid or a single list depending on rvType. Selection state lives on each option's isSelected and
 * is toggled by row clicks in MyRvAdapter. The option titled 无 excludes all the others, and the
 * option titled 其他 reveals the shared EditText et. getAnswerData reads isSelected back from the
 * adapter's data, so setData must come first.
 */
package com.drasavia.health.control.activity.aiaf.question

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.QuestionOption
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.help.setSingleClickListener

class MultiChooseView(context: Context) : AiQuestionFather(context) {
    private val tv_title:TextView
    private val tv_time:TextView
    private val rv:RecyclerView
    internal val et:EditText
    private val mMyRvAdapter=MyRvAdapter()


    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_aiaf_question_multi, this,false)
        tv_title=inflate.findViewById(R.id.tv_title)
        tv_time=inflate.findViewById(R.id.tv_time)
        rv=inflate.findViewById(R.id.rv)
        et=inflate.findViewById(R.id.et)

        addView(inflate)
    }
    /**
     * rvType 0 gives a two-column vertical grid; any other value gives a plain vertical list. The
     * same adapter is reattached, emptied and refilled on each call.
     */
    fun setData(rvType:Int,data: QuestionVo){
        mQuestionVo=data
        // et starts hidden; binding a selected 其他 row shows it again.
        et.visibility= GONE
        et.setText("")
        tv_title.text=data.questionTitle
        tv_time.visibility= GONE

        data.answer?.apply {
            if (!TextUtils.isEmpty(this.createTime)){
                tv_time.visibility= VISIBLE
                tv_time.text=this.createTime
            }
        }

        if (rvType==0){//独立布局
            rv.layoutManager= GridLayoutManager(context,2, GridLayoutManager.VERTICAL,false)

        }else{//关联布局
            rv.layoutManager=LinearLayoutManager(context)
        }
        rv.adapter=mMyRvAdapter
        mMyRvAdapter.clearAll()
        mMyRvAdapter.addData(data.questionOptions)
    }

    /**
     * Walks the options in list order and keeps only the selected ones, with the typed text
     * replacing the 其他 title. Example: A (value 1) and 其他 (value 3) selected with x typed give
     * answers [A, x] and values [1, 3]. With nothing selected, both lists are empty.
     */
    override fun getAnswerData(): AnswerBean {
        val  answer= arrayListOf<String>()
        val  value= arrayListOf<Int>()
        mMyRvAdapter.mDataList.forEach {
            if (it.isSelected){
                if (it.optionTitle=="其他"){
                    answer.add( et.text.toString())
                }else{
                    answer.add( it.optionTitle)
                }

                value.add( it.optionValue)
            }
        }
        return AnswerBean(mQuestionVo.pid,answer,value)
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tv_choose:TextView=itemView.findViewById(R.id.tv_choose)
        val iv_img:ImageView=itemView.findViewById(R.id.iv_img)
    }
    /**
     * Inner, so that binding and clicks can change the outer view's et.
     */
    inner class MyRvAdapter: BaseRvAdapter<QuestionOption>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_aiaf_question_multi, parent, false)
            return MyVh(inflate)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = mDataList.get(position)
            holder as MyVh
            holder.tv_choose.text=bean.optionTitle
            // Binding sets both the check image and et visibility from isSelected, so a refresh
            // redraws the state set by removeOthersSelect.
            if (bean.isSelected){
                holder.iv_img.setImageResource(R.mipmap.ic_button_checked)
                if (bean.optionTitle=="其他"){
                    et.visibility= VISIBLE
                }
            }else{
                holder.iv_img.setImageResource(R.mipmap.ic_button_normal)
                if (bean.optionTitle=="其他"){
                    et.visibility= GONE
                }
            }
            // The click acts on the state before the toggle: it updates this row's image and et
            // directly, and the flag flips last.
            holder.itemView.setSingleClickListener {
                if (bean.isSelected){
                    holder.iv_img.setImageResource(R.mipmap.ic_button_normal)
                    if (bean.optionTitle=="其他"){//选择其他
                        et.visibility= GONE
                    }
                }else{
                    holder.iv_img.setImageResource(R.mipmap.ic_button_checked)
                    if (bean.optionTitle=="其他"){//选择其他
                        et.visibility= VISIBLE
                    }
                    // Selecting 无 clears every option, this one included, before the flip sets it
                    // back to true. Selecting anything else clears only 无, and deselecting clears
                    // nothing.
                    if (bean.optionTitle=="无"){//选择无  清除其他选项
                        removeOthersSelect(false)

                    }else{//清除“无”选项
                        removeOthersSelect(true)
                    }
                }
                // Flipped after removeOthersSelect so that the clear-all in the 无 case cannot undo
                // it.
                bean.isSelected= !bean.isSelected

            }
        }

        /**
         *
         *
         * @param isClearNo 是否只需要清除"无"
         */
        internal fun removeOthersSelect(isClearNo: Boolean) {
            mDataList.forEach {
                if (isClearNo){
                    if (it.optionTitle=="无"){
                        it.isSelected=false
                    }
                }else{
                    it.isSelected=false
                }

            }
            notifyDataSetChanged()
        }

    }
}
