/*
 * Shows a titled page with two vertical lists, each backed by its own adapter, and requests the
 * health preamble for the stored user once the lists are attached. Only a null preamble result has
 * a visible effect: it switches the loading layout to its no-data state. Loading and error reports
 * from every request go to that same layout, without checking apiType.
 */
package com.drasavia.health.control.activity.healthway

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.healthway.program.ProgramRvAdapter1
import com.drasavia.health.control.adapter.healthway.program.ProgramRvAdapter2
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.HealthProgramme
import com.drasavia.health.control.data.PreambleTargetVo
import com.drasavia.health.control.persenter.healthway.HealthPreambleContract
import com.drasavia.health.control.persenter.healthway.HealthPreamblePersenter
import com.drasavia.health.control.persenter.symptom.GetPlanListByParamIF
import com.drasavia.health.control.persenter.symptom.GetPlanListByParamPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_healthway_program.*
import unnamed.SpUtil

@Deprecated(message = "无用")
class HealthWayProgramActivity: BaseActivity(),OnSingleClickListener,HealthPreambleContract.View,
    GetPlanListByParamIF.View{

    private val mProgramRvAdapter1 = ProgramRvAdapter1()
    private val mProgramRvAdapter2 = ProgramRvAdapter2(this)

    private val mHealthPreamblePersenter = HealthPreamblePersenter(this,this)
    private val mGetPlanListByParamPersenter = GetPlanListByParamPersenter(this,this)

    /**
     * The pid is read once, when the activity object is built, and reused for the request.
     */
    private val mUserPid = SpUtil.getUserInfo(this).pid

    override fun setContentView() {
        setContentView(R.layout.activity_healthway_program)
    }

    override fun initialization() {

    }

    override fun bindEvent() {
        // The activity itself is the click listener, and onSingleClick tells views apart by
        // identity.
        iv_back.setOnClickListener(this)
        tv_back.text = "健康之旅方案"
    }

    override fun doMoreInOnCreate() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mProgramRvAdapter1

        rv2.layoutManager = LinearLayoutManager(this)
        rv2.adapter = mProgramRvAdapter2

        // Issued after both adapters are set, so the lists exist before any result arrives.
        mHealthPreamblePersenter.APIhealthPreamble(mUserPid)
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back){
            finish()
        }
    }

    /**
     * A non-null result leaves the layout unchanged here.
     */
    override fun psAPIhealthPreamble(data: PreambleTargetVo?) {
        if (data == null){
            lfl.showNoData(getString(R.string.no_data))
        }
    }

    override fun psAPIgetPlanListByParam(dataList: List<HealthProgramme>) {
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Every apiType shares this one layout, so any request toggles the same indicator.
        lfl.showLoadingVisibility(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    /**
     * Business errors appear the same way as network errors, and the code is not used.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    companion object{
        fun goIntent(context: Context){
            // Takes no extras, because everything the page shows is requested after it starts.
            context.startActivity(Intent(context,HealthWayProgramActivity::class.java))
        }
    }

}
