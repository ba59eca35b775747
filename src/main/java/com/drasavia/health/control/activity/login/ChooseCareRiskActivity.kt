/*
 * Shows a three-column grid of care-risk options and starts StartFaceTipsActivity with the ids of
 * the chosen ones. The option list is built in doMoreInOnCreate with two entries preselected.
 * After each tap the adapter calls back, and the confirm button is disabled and relabelled
 * whenever nothing is chosen. The confirm click reads the selection from the adapter again, shows
 * a toast if it is empty, and otherwise collects the ids and opens the next screen.
 */
package com.drasavia.health.control.activity.login

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.ChooseRiskRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.ChooseRiskBean
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.TextViewClickStatusHelp

@Deprecated("")
class ChooseCareRiskActivity : BaseActivity() ,OnSingleClickListener{
    /**
     * Assigned in doMoreInOnCreate; the tap callback and onSingleClick both read it, so they rely
     * on that method having run first.
     */
    private lateinit var mChooseRiskRvAdapter:ChooseRiskRvAdapter
    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, ChooseCareRiskActivity::class.java))
        }
    }
    override fun setContentView() {
        setContentView(R.layout.activity_choose_care_risk)
    }

    override fun bindEvent() {
        findViewById<RecyclerView>(R.id.rv_risk).layoutManager=GridLayoutManager(this,3)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
    }

    override fun initialization() {
    }

    override fun doMoreInOnCreate() {
        val list:MutableList<ChooseRiskBean> = mutableListOf()
        // These two entries start selected, which is why the confirm button is enabled at the end
        // of this method.
        ChooseRiskBean(5,R.mipmap.ic_first_care_3,R.mipmap.ic_first_care_3_un,"心律").apply {
            isSelected=true
            list.add(this)
        }
        ChooseRiskBean(6,R.mipmap.ic_first_care_6,R.mipmap.ic_first_care_6_un,"睡眠").apply {
            isSelected=true
            list.add(this)
        }
        list.add(ChooseRiskBean(3,R.mipmap.ic_first_care_2,R.mipmap.ic_first_care_2_un,"血压"))
        list.add(ChooseRiskBean(1,R.mipmap.ic_first_care_1,R.mipmap.ic_first_care_1_un,"血脂"))
        list.add(ChooseRiskBean(2,R.mipmap.ic_first_care_4,R.mipmap.ic_first_care_4_un,"血糖"))
        list.add(ChooseRiskBean(4,R.mipmap.ic_first_care_7,R.mipmap.ic_first_care_7_un,"体重"))
        // With three columns, the two id -1 entries that have no icons and no label take the first
        // and last cells of the third row, so the option with id 7 sits in its middle cell.
        list.add(ChooseRiskBean(-1,0,0,""))
        list.add(ChooseRiskBean(7,R.mipmap.ic_first_care_5,R.mipmap.ic_first_care_5_un,"心理"))
        list.add(ChooseRiskBean(-1,0,0,""))
        mChooseRiskRvAdapter=ChooseRiskRvAdapter(this,list,object :ChooseRiskRvAdapter.RvOnClickListener{
            override fun onClick() {
                // Runs after each tap on the grid: an empty selection disables the confirm button
                // and changes its text, and any selection restores both.
                if (mChooseRiskRvAdapter.getChooseRisk().isEmpty()){
                    TextViewClickStatusHelp.changeCanClickStatus(this@ChooseCareRiskActivity,false,findViewById<TextView>(R.id.tv_ok))
                    findViewById<TextView>(R.id.tv_ok).text="最少选择一个哦"
                }
                else{
                    TextViewClickStatusHelp.changeCanClickStatus(this@ChooseCareRiskActivity,true,findViewById<TextView>(R.id.tv_ok))
                    findViewById<TextView>(R.id.tv_ok).text="确定"
                }            }

        })
        findViewById<RecyclerView>(R.id.rv_risk).adapter=mChooseRiskRvAdapter
        // Enabled at start because two entries are preselected; the callback above changes it only
        // after a tap.
        TextViewClickStatusHelp.changeCanClickStatus(this,true,findViewById<TextView>(R.id.tv_ok))

    }

    override fun onSingleClick(v: View) {
        if(v==findViewById<ImageView>(R.id.iv_back)){
            finish()
        }
        else if(v==findViewById<TextView>(R.id.tv_ok)){
            mChooseRiskRvAdapter.getChooseRisk().let {
                // The empty check is repeated here, so confirming with nothing chosen only shows
                // the toast.
                if (it.isEmpty()){
                   showToast("最少选择一个哦")
                }
                else{
                    // Keeps only the ids of the chosen entries, in the order getChooseRisk returns
                    // them.
                    val list:MutableList<Int> = mutableListOf()
                    for(i in it){
                        list.add(i.id)
                    }
                    // On the JVM, mutableListOf returns a java.util.ArrayList, and this cast
                    // depends on that.
                    StartFaceTipsActivity.goIntent(this,list as ArrayList<Int> )
                }
            }
        }
    }
}
