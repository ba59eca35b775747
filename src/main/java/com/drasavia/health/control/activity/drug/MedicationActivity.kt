/*
 * Shows a drug plan list inside a LoadingFrameLayout. On create, the layout is shown and
 * DrugPlanPersenter is asked for the list. The presenter answers through the ps* callbacks, which
 * switch the layout to no-data, error or content and fill the EducationRvAdapter. Tapping the
 * error state repeats the same request. The pid comes from the "pid" extra, or from mUserInfo.pid
 * when that extra is 0 or absent.
 */
package com.drasavia.health.control.activity.drug

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.EducationRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.DrugPlanBean
import com.drasavia.health.control.persenter.healthtree.DrugPlanContract
import com.drasavia.health.control.persenter.healthtree.DrugPlanPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 * 用药计划
 */
@Deprecated("")
class MedicationActivity : BaseActivity(),DrugPlanContract.View {

    /**
     * Created with this activity as both context and contract view, so results arrive through the
     * ps* overrides below.
     */
    private val mDrugPlanPersenter = DrugPlanPersenter(this,this@MedicationActivity)

    private val mEducationRvAdapter = EducationRvAdapter(this)


    override fun setContentView() {
        setContentView(R.layout.activity_medication)
    }

    override fun initialization() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mEducationRvAdapter

        findViewById<TextView>(R.id.tv_back).text = "用药"

    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener {
            finish()
        }
        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(object :LoadingFrameLayout.OnErrorClickListener{
            override fun onLoadingLayoutRefresh() {
                // This is the same call as in doMoreInOnCreate. takeIf turns an extra of 0, which
                // is also the default when the extra is missing, into null, and that null falls
                // back to the current user's pid.
                mDrugPlanPersenter.APIgetDrugPlanList(intent.getLongExtra("pid",0L).takeIf { it != 0L } ?: mUserInfo.pid,0)
            }
        })
    }

    override fun doMoreInOnCreate() {
        // The loading state is shown before the request, because psShowLoading does nothing here.
        findViewById<LoadingFrameLayout>(R.id.lfl).show()
        mDrugPlanPersenter.APIgetDrugPlanList(intent.getLongExtra("pid",0L).takeIf { it != 0L } ?: mUserInfo.pid,0)
    }


    override fun psAPIgetDrugPlanList(drugPlanList: List<DrugPlanBean>?) {
        // A null or empty list shows the no-data text, and the adapter is left untouched.
        if (drugPlanList.isNullOrEmpty()){
            findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
            return
        }
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()

        // The list is appended to the adapter, not used to replace it.
        mEducationRvAdapter.addData(drugPlanList)
    }


    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    /**
     * Network errors and business errors both end in the error state, whose click listener
     * reissues the request.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    companion object {

        /**
         * The default of 0 is put as the extra, which the screen reads as "use the current user".
         */
        fun goIntent(context: Context, pid: Long = 0) {
            val intent = Intent(context, MedicationActivity::class.java)
            intent.putExtra("pid",pid)
            context.startActivity(intent)
        }

    }
}
