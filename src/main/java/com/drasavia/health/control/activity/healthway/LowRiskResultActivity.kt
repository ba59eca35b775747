/*
 * Fetches a low-risk life screening result by the pid passed at launch and shows its two title
 * texts. A null result shows a no-data toast and closes the screen. Network and business errors
 * only show a toast, leaving the screen open with the layout's default texts.
 */
package com.drasavia.health.control.activity.healthway

import android.content.Context
import android.content.Intent

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.LowRiskLifeResultBean
import com.drasavia.health.control.persenter.symptom.GetLowRiskLifeResultContract
import com.drasavia.health.control.persenter.symptom.GetLowRiskLifeResultPersenter
import com.drasavia.health.control.utils.help.setSingleClickListener

import kotlinx.android.synthetic.main.activity_lowrisk_result.*

/**
 *   描述：低风险生活排查结果界面
 */
class LowRiskResultActivity : BaseActivity(),
    GetLowRiskLifeResultContract.View {
    private val mGetLowRiskLifeResultPersenter: GetLowRiskLifeResultPersenter = GetLowRiskLifeResultPersenter(this, this)

    // Filled from the "pid" extra; when the extra is missing it stays 0 and is still sent to the
    // presenter.
    private var mPid: Long = 0L

    override fun setContentView() {
        setContentView(R.layout.activity_lowrisk_result)
    }

    override fun initialization() {
        mPid = intent.getLongExtra("pid", 0L)
    }

    override fun bindEvent() {
        // The back icon and the OK button both simply close the screen.
        iv_back.setSingleClickListener {
            finish()
        }
        tv_ok.setSingleClickListener {
            finish()
        }
        // The two icons only show fixed toast texts.
        iv_1.setSingleClickListener {
            showToast("英国医学杂志")
        }
        iv_2.setSingleClickListener {
            showToast("示例团队")
        }
    }

    override fun doMoreInOnCreate() {
        // The result is requested once, at creation, with the pid read in initialization.
        mGetLowRiskLifeResultPersenter.APIgetLowRiskLifeResult(mPid)
    }

    override fun psAPIgetLowRiskLifeResult(data: LowRiskLifeResultBean?) {
        if (data == null) {
            showToast(getString(R.string.no_data))
            finish()
            return
        }

        tv_title.text=data.titleOne
        tv_info.text=data.titleTwo
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    // Unlike a null result, errors do not close the screen.
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    companion object {
        /**
         * Callers that omit pid launch with 0, which is then requested as-is.
         */
        fun goIntent(context: Context,pid:Long = 0L) {
            val intent = Intent(context, LowRiskResultActivity::class.java)
            intent.putExtra("pid", pid)
            context.startActivity(intent)
        }
    }
}
