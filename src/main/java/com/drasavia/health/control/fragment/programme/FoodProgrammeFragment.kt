/*
 * Shows one diet plan: it reads the plan id and use flag from the fragment arguments, asks
 * HealthProgrammeViewModel for the plan detail, and fills the title, description, picture, key
 * list and the suggested and avoided food chips when that LiveData reports success. The use button
 * toggles the plan through the same view model. A successful toggle updates useFlag, restyles the
 * button and posts an ETagHealthProgramme event on the default EventBus. The toggle needs the plan
 * user pid from the loaded detail, so it does nothing until the detail has arrived.
 */
package com.drasavia.health.control.fragment.programme

import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.lifecycle.Observer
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
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.flow.FlowLayoutManager

import kotlinx.android.synthetic.main.fragment_food_programme.*

import org.greenrobot.eventbus.EventBus

/**
 * 饮食规划详情
 */
class FoodProgrammeFragment : BaseFragment(), OnSingleClickListener {

    /**
     * Stays 0 if the arguments lack the key, and is sent unchanged in the detail request.
     */
    private var planPid: Long = 0
    /**
     * 1 means the plan is in use; any other value counts as not in use and makes the next toggle
     * send 1.
     */
    private var useFlag = 0


    private val viewModel by lazy {
        ViewModelProviders.of(this).get(HealthProgrammeViewModel::class.java)
    }

    private lateinit var planKeyAdapter: PlanKeyAdapter
    private lateinit var suggestAdapter: FoodSuggestOrAvoidAdapter
    private lateinit var avoidAdapter: FoodSuggestOrAvoidAdapter


    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        tv_use_programme.setOnClickListener(this)
        tv_other_disease.setOnClickListener(this)
    }

    override fun initialization(savedInstanceState: Bundle?) {


        tv_reference_basis.text = Html.fromHtml(getString(R.string.reference_basis))



        val itemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.line_trans_6))
        rv_key_list.addItemDecoration(itemDecoration)

        // Each list gets its own FlowLayoutManager, because one layout manager can serve only one
        // RecyclerView.
        rv_suggest_list.layoutManager = FlowLayoutManager()
        rv_avoid_list.layoutManager = FlowLayoutManager()


        // Without arguments both values stay 0, so the button shows the use text.
        arguments?.let {
            planPid = it.getLong("planPid")
            useFlag = it.getInt("useFlag")

        }

        refreshUseProgrammeView(useFlag)



    }

    /**
     * Only a flag of 1 shows the cancel text in grade_very; 0 or any other number shows the use
     * text in c1.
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

        // The adapters are lateinit and are read by onHealthProgrammeDetailChanged, so they must
        // be assigned before the detail observer can deliver a result.
        planKeyAdapter = PlanKeyAdapter(mContext)
        suggestAdapter = FoodSuggestOrAvoidAdapter(mContext, 0)
        avoidAdapter = FoodSuggestOrAvoidAdapter(mContext, 1)

        rv_key_list.adapter = planKeyAdapter
        rv_suggest_list.adapter = suggestAdapter
        rv_avoid_list.adapter = avoidAdapter


        viewModel.healthProgrammeDetail.observe(
            this,
            Observer { result -> onHealthProgrammeDetailChanged(result) })
        // planPid must already have been read by initialization; otherwise this asks for plan 0.
        viewModel.APIgetHealthPlanDetail(
            mContext,
            planPid,
            viewModel.getUserInfo(mContext).pid
        )


        viewModel.userProgramme.observe(this, Observer { result -> onUserProgramme(result) })
    }

    private fun onUserProgramme(result: ApiResult<Int>?) {
        if (result == null) return
        when (result.status) {
            // Only the toggle shows a loading dialog; the detail observer ignores LOADING.
            Status.LOADING -> showLoadingDialog()
            Status.SUCCESS -> {
                dismissLoadingDialog()
                // A missing value falls back to 0, so the button then reads as not in use.
                useFlag = result.data ?: 0
                refreshUseProgrammeView(useFlag)

                // Posted with the fixed value 1 after each successful toggle, for any subscriber
                // of ETagHealthProgramme on the default bus.
                EventBus.getDefault().post(ETagHealthProgramme(1))
            }
            Status.ERROR -> {
                dismissLoadingDialog()
                showToast(result.message)
            }
        }
    }

    private fun onHealthProgrammeDetailChanged(result: ApiResult<HealthProgrammeDetail>?) {
        if (result == null) return
        when (result.status) {
            Status.SUCCESS -> {
                // Success with null data leaves every view unchanged.
                result.data?.let { healthProgrammeDetail ->
                    tv_use_programme.visibility = View.VISIBLE
                    tv_title.text = healthProgrammeDetail.planName
                    tv_desc.text = healthProgrammeDetail.remark
                    GlideApp.with(mContext).load(healthProgrammeDetail.planPicture)
                        .into(iv_structure_image)


                    planKeyAdapter.setData(healthProgrammeDetail.planKeyList)

                    val suggestList = ArrayList<String>()
                    // For example, "rice;fish" gives two chips; an empty string gives one empty
                    // chip, and a trailing semicolon adds an empty last chip.
                    for (item in healthProgrammeDetail.planAdvice.split(";")) {
                        suggestList.add(item)
                    }
                    suggestAdapter.setData(suggestList)

                    val avoidList = ArrayList<String>()
                    for (item in healthProgrammeDetail.planBan.split(";")) {
                        avoidList.add(item)
                    }
                    avoidAdapter.setData(avoidList)

                }
            }
            // Views filled by an earlier success stay as they were; only the message is shown.
            Status.ERROR -> {
                showToast(result.message)
            }
            else -> {
            }
        }
    }

    override fun onLazyLoad() {
    }


    override fun setLayout(): Int {
        return R.layout.fragment_food_programme
    }


    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> requireActivity().finish()
            tv_use_programme -> {
                // For example, useFlag 0 sends 1, and a successful reply of 1 then switches the
                // button to the cancel text.
                viewModel.healthProgrammeDetail.value?.data?.planUser?.pid?.let { pid ->
                    viewModel.APIuseHealthPlanOrNot(mContext, pid, if (useFlag == 1) 0 else 1)
                }
            }
            tv_other_disease -> {
                QuestionListProgressActivity.goIntent(mContext, 17)
            }
        }
    }
}
