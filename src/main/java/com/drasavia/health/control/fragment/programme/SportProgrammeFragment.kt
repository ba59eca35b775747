/*
 * Shows one health programme's detail with its sport recommendations, and lets the user switch use
 * of that programme on or off. The arguments supply the plan pid and the current use flag. The
 * view model's detail LiveData fills the title, the description and two lists. Its userProgramme
 * LiveData returns the new use flag after a toggle request. The toggle button's label and colour
 * follow useFlag, and each successful toggle posts an event on the default EventBus.
 */
package com.drasavia.health.control.fragment.programme

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.HealthProgrammeDetail
import com.drasavia.health.control.data.Status
import com.drasavia.health.control.utils.eventbus.ETagHealthProgramme
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.fragment_sport_programme.*
import org.greenrobot.eventbus.EventBus

class SportProgrammeFragment : BaseFragment(), OnSingleClickListener {

    private lateinit var planKeyAdapter: PlanKeyAdapter
    private lateinit var sportRecommendAdapter: SportRecommendAdapter

    /* 方案pid */
    private var planPid: Long = 0

    /* 方案是否在使用*/
    private var useFlag = 0

    /**
     * The view model is scoped to this fragment and created on first access, so later reads share
     * the same detail and toggle LiveData.
     */
    private val viewModel: HealthProgrammeViewModel by lazy {
        ViewModelProviders.of(this)[HealthProgrammeViewModel::class.java]
    }

    override fun onLazyLoad() {
    }

    override fun setLayout(): Int {
        return R.layout.fragment_sport_programme
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        tv_use_programme.setOnClickListener(this)
        tv_other_disease.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initialization(savedInstanceState: Bundle?) {
        tv_reference_basis.text = Html.fromHtml(getString(R.string.reference_basis))
        rv_key_list.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.line_trans_6))
        })
        rv_sport_list.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.line_trans_6))
        })
        // The sport list also gets a horizontal divider, so its items are spaced across as well as
        // down.
        rv_sport_list.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(resources.getDrawable(R.drawable.line_trans_6))
        })
        // If the arguments are missing, both fields stay 0. A missing key falls back to the Bundle
        // default of 0, which means the plan is not in use.
        arguments?.let {
            planPid = it.getLong("planPid")
            useFlag = it.getInt("useFlag")
        }
        refreshUseProgrammeView(useFlag)
    }

    /**
     * Only 1 counts as in use, and it shows the cancel label in grade_very. Any other value shows
     * the use label in c1.
     */
    private fun refreshUseProgrammeView(useFlag: Int) {
        if (useFlag == 1) {
            tv_use_programme.setText(R.string.cancel_use)
            tv_use_programme.setTextColor(resources.getColor(R.color.grade_very))
        } else {
            tv_use_programme.setText(R.string.use_programme)
            tv_use_programme.setTextColor(resources.getColor(R.color.c1))
        }
    }

    override fun onCreateView() {
        planKeyAdapter = PlanKeyAdapter(mContext)
        rv_key_list.adapter = planKeyAdapter
        sportRecommendAdapter = SportRecommendAdapter(mContext)
        rv_sport_list.adapter = sportRecommendAdapter

        // Both observers are tied to this fragment's lifecycle, so updates stop reaching it once
        // it is destroyed.
        viewModel.healthProgrammeDetail.observe(this) {
            onHealthProgrammeDetailChanged(it)
        }
        // The detail request uses planPid, so initialization must read the arguments before this
        // runs; otherwise pid 0 is sent.
        viewModel.APIgetHealthPlanDetail(mContext, planPid, viewModel.getUserInfo(mContext).pid)
        viewModel.userProgramme.observe(this) {
            onUserProgramme(it)
        }
    }

    /**
     * Unlike the detail observer, this one shows a loading dialog while the toggle request is
     * pending.
     */
    private fun onUserProgramme(apiResult: ApiResult<Int>?) {
        when (apiResult?.status) {
            Status.LOADING -> {
                showLoadingDialog()
            }
            Status.SUCCESS -> {
                dismissLoadingDialog()
                // A null result counts as 0, which shows the use label. For example, turning a
                // plan off returns 0 and flips the button back to "use".
                val data = apiResult.data ?: 0
                useFlag = data
                refreshUseProgrammeView(data)
                // This event is posted after each successful toggle so that other EventBus
                // subscribers can react.
                EventBus.getDefault().post(ETagHealthProgramme(2))
            }
            Status.ERROR -> {
                dismissLoadingDialog()
                showToast(apiResult.message)
            }
            else -> {
            }
        }
    }

    /**
     * Loading states are ignored here, so no dialog appears while the detail is being fetched.
     */
    private fun onHealthProgrammeDetailChanged(apiResult: ApiResult<HealthProgrammeDetail>?) {
        when (apiResult?.status) {
            Status.SUCCESS -> {
                apiResult.data?.also {
                    // The toggle button is made visible only here. A SUCCESS with null data leaves
                    // the screen unchanged.
                    tv_use_programme.visibility = View.VISIBLE
                    tv_title.text = it.planName
                    tv_desc.text = it.remark
                    planKeyAdapter.setData(it.planKeyList)
                    sportRecommendAdapter.setData(it.sportsDictList)
                }
            }
            Status.ERROR -> {
                showToast(apiResult.message)
            }
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onSingleClick(v: View) {
        // Views are matched by equality against the synthetic layout views.
        when (v) {
            iv_back -> {
                requireActivity().finish()
            }
            tv_use_programme -> {
                // The toggle sends the plan-user pid from the last loaded detail, not planPid. If
                // the detail or planUser is missing, the click does nothing. The requested flag is
                // the opposite of useFlag, so 1 sends 0 and anything else sends 1.
                viewModel.healthProgrammeDetail.value?.data?.planUser?.pid?.also { pid ->
                    viewModel.APIuseHealthPlanOrNot(mContext, pid, if (useFlag == 1) 0 else 1)
                }
            }
            tv_other_disease -> {
                QuestionListProgressActivity.goIntent(mContext, 17)
            }
        }
    }
}
