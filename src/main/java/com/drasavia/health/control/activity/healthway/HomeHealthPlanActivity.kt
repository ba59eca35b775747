/*
 * Shows a health plan foreword and its plan list. It is driven by a "flag" extra that is read in
 * initialization and used in doMoreInOnCreate. With flag 1, a target is also created, and the go
 * button stays hidden until psAPIcreateTarget reports back and posts a user-info event. Tapping a
 * plan opens a food or sport programme fragment inside ContainerActivity. A null foreword, a
 * network error or a business error from either presenter closes the screen.
 */
package com.drasavia.health.control.activity.healthway

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.healthway.program.HealthPlanRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.HealthPlanBean
import com.drasavia.health.control.data.PlanUserVo
import com.drasavia.health.control.fragment.programme.FoodProgrammeFragment
import com.drasavia.health.control.fragment.programme.SportProgrammeFragment
import com.drasavia.health.control.persenter.healthway.CreateTargetContract
import com.drasavia.health.control.persenter.healthway.CreateTargetPersenter
import com.drasavia.health.control.persenter.healthway.GetHealthPlanForewordContract
import com.drasavia.health.control.persenter.healthway.GetHealthPlanForewordPersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo

import kotlinx.android.synthetic.main.activity_home_health_plan.*

import unnamed.SpUtil

import org.greenrobot.eventbus.EventBus

class HomeHealthPlanActivity : BaseActivity(),
    GetHealthPlanForewordContract.View,
    CreateTargetContract.View {

    /**
     * Both presenters are built at field initialization, so they exist before the lifecycle hooks
     * below call them.
     */
    private val mGetHealthPlanForewordPersenter: GetHealthPlanForewordPersenter = GetHealthPlanForewordPersenter(this, this)
    private val mCreateTargetPersenter: CreateTargetPersenter = CreateTargetPersenter(this, this)
    /**
     * Holds the launch flag; the value 1 triggers target creation in doMoreInOnCreate.
     */
    private var mFlag = 0

    override fun setContentView() {
        setContentView(R.layout.activity_home_health_plan)
    }

    override fun initialization() {
        // The default is 1, so starting this screen without a "flag" extra behaves like flag 1 and
        // creates a target.
        mFlag = intent.getIntExtra("flag",1)
        // The plan-list header stays hidden unless the foreword response carries a non-empty plan
        // list.
        tv_health_plan.visibility=View.GONE
    }

    override fun bindEvent() {
        iv_back.setOnClickListener { finish() }
        tv_go.setOnClickListener {
            // Opens HealthWayActivity with -1 and finishes this screen so it does not stay on the
            // back stack.
            HealthWayActivity.goIntent(this,-1)
            finish()
        }
    }

    override fun doMoreInOnCreate() {
        // The foreword request is sent for every flag value; only the target creation below
        // depends on flag 1.
        mGetHealthPlanForewordPersenter.APIgetHealthPlanForeword(mFlag)
        // With flag 1, tv_go stays hidden until the create-target callback makes it visible; the
        // request sends 0 and the stored user's pid.
        if(mFlag==1){
            tv_go.visibility=View.GONE
            mCreateTargetPersenter.APIcreateTarget(0,SpUtil.getUserInfo(this).pid)
        } else{
            tv_go.visibility=View.VISIBLE
        }
    }

    override fun psAPIgetHealthPlanForeword(data: HealthPlanBean?) {
        // A null foreword leaves nothing to show, so the screen closes silently without a toast.
        if (data == null) {
            finish()
            return
        }
        tv_title.text = data.title
        tv_title2.text = data.tip
        tv_info.text = data.target

        rv.layoutManager = LinearLayoutManager(this)
        // A fresh adapter is built on every response and replaces any earlier one in rv.
        val adapter = HealthPlanRvAdapter(this)
        adapter.clearAll()
        // This check ensures the list is non-null before the !! below; an empty list leaves the
        // header hidden and rv blank.
        if(!data.planUserVoList.isNullOrEmpty()){
            tv_health_plan.visibility=View.VISIBLE
            adapter.addData(data.planUserVoList!!)
            adapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<PlanUserVo> {
                override fun baseRvItemClick(position: Int, data: PlanUserVo) {
                    val bundle = Bundle()
                    // The chosen fragment receives the plan's planPid and useFlag under these
                    // keys.
                    bundle.putLong("planPid",data.planPid)
                    bundle.putInt("useFlag",data.useFlag)
                    // planType 1 opens the food programme; every other value, such as 2, opens the
                    // sport programme.
                    if(data.planType ==1){
                        ContainerActivity.goIntent(
                            this@HomeHealthPlanActivity,
                            FoodProgrammeFragment::class.java,
                            bundle
                        )
                    }else{
                        ContainerActivity.goIntent(
                            this@HomeHealthPlanActivity,
                            SportProgrammeFragment::class.java,
                            bundle
                        )
                    }
                }
            })

        }
        rv.adapter = adapter
    }

    override fun psAPIcreateTarget(msg: String?) {
        // Reveals the go button hidden in doMoreInOnCreate, then posts ETagUserInfo(7210) on the
        // default EventBus for any subscribers.
        tv_go.visibility = View.VISIBLE
        EventBus.getDefault().post(ETagUserInfo(7210))
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * apiType is ignored, so a failure of either request closes the screen.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        finish()
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        finish()
    }

    companion object {
        /**
         * The flag passed here is read back in initialization.
         */
        fun goIntent(context: Context,flag:Int) {
            val intent = Intent(context, HomeHealthPlanActivity::class.java)
            intent.putExtra("flag",flag)
            context.startActivity(intent)
        }
    }

}
