/*
 * Shows a sleep screen with a list of information articles and an optional health plan panel.
 * Initialization creates two presenters, each given this fragment as its view. Lazy loading hides
 * the plan panel, then requests articles and the plan for the current user's pid. The article
 * callback rebuilds the row list. The plan callback fills the tips and reveals the panel only when
 * plan entries exist, and both presenters share the loading and error handlers.
 */
package com.drasavia.health.control.fragment.symptom.sleep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.bumptech.glide.Glide
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.HeanthPreamble
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModuleIF
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModulePersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import kotlinx.android.synthetic.main.fm_sleep2.*
import kotlinx.android.synthetic.main.item_rl_infomation.view.*

class Sleep2Fragment :
    BaseFragment(),
    OnSingleClickListener,
    SelectInformationPageContract.View,
    PushHealthPlanToModuleIF.View {

    // Both presenters are lateinit and only created in initialization, so onLazyLoad must run
    // after it.
    private lateinit var mSelectInformationPagePersenter: SelectInformationPagePersenter
    private lateinit var mPushHealthPlanToModulePersenter: PushHealthPlanToModulePersenter

    override fun onCreateView() {}

    override fun setLayout(): Int = R.layout.fm_sleep2

    override fun initialization(bundle: Bundle?) {
        mSelectInformationPagePersenter = SelectInformationPagePersenter(mContext, this)
        mPushHealthPlanToModulePersenter = PushHealthPlanToModulePersenter(mContext, this)
    }

    override fun bindEvent() {
        // The click is routed to onSingleClick because the fragment implements
        // OnSingleClickListener.
        iv_go_health_plan.setOnClickListener(this)
    }

    override fun onLazyLoad() {
        // Hidden before each request, so the panel stays hidden unless the new plan response has
        // entries.
        ll_health_plan.visibility = View.GONE
        // 6 identifies the sleep module on the server
        mSelectInformationPagePersenter.APIselectInformationPage(1, 3, -1, "", -1, getUser().pid, 6)
        mPushHealthPlanToModulePersenter.APIpushHealthPlanToModule(getUser().pid, 6)
    }

    override fun onSingleClick(v: View) {

        when (v) {
            // Matches by view identity, so any other view passed here does nothing.
            iv_go_health_plan -> ContainerActivity.goIntent(mContext, HealthProgrammeFragment::class.java)
        }

    }

    override fun psAPIselectInformationPage(data: InformationBean?) {
        data?.records?.let {
            // A null or empty record list returns early and leaves the rows already shown in
            // place.
            if (it.isEmpty()) return
            // Cleared before inflating, so a repeated load replaces the rows instead of appending
            // duplicates.
            ll_infomation.removeAllViews()
            it.forEach { informationBean ->
                val rowView = LayoutInflater.from(mContext).inflate(R.layout.item_rl_infomation, ll_infomation, false)
                Glide.with(this).load(informationBean.cover).into(rowView.iv_img)
                rowView.tv_title.text = informationBean.title
                rowView.tv_info.text = informationBean.summary
                // Each row captures its own article pid, so tapping a row opens that article.
                rowView.setSingleClickListener {
                    InfomationH5AndVideoActivity.goIntent(mContext, true, informationBean.pid)
                }
                ll_infomation.addView(rowView)

            }
        }

    }

    override fun psAPIpushHealthPlanToModule(data: HeanthPreamble?) {

        data?.let {
            // Tips are set whenever data is non-null, even when no plan entries follow.
            tv_tips1.text = it.tip
            tv_tips2.text = it.summary

            // A null list and an empty list both leave the panel hidden, as set in onLazyLoad.
            if (it.planUserVoList != null && it.planUserVoList.orEmpty().isNotEmpty()) {

                ll_health_plan.visibility = View.VISIBLE

                // The food and sport rows both open the same programme screen.
                ll_food.setSingleClickListener {
                    ContainerActivity.goIntent(mContext, HealthProgrammeFragment::class.java)
                }

                ll_sport.setSingleClickListener {
                    ContainerActivity.goIntent(mContext, HealthProgrammeFragment::class.java)
                }

                Glide.with(mContext).load(it.foodPlanCover).into(iv_food_img)
                tv_food_title.text = it.foodAdvice
                Glide.with(mContext).load(it.sportPlanCover).into(iv_spor_img)
                tv_spor_title.text = it.sportAdvice
            }
        }


    }


    // apiType is ignored, so requests from both presenters drive one shared dialog.
    override fun psShowLoading(apiType: String, visiable: Boolean) = showLoadingDialog(visiable)

    override fun psShowErrorMsg(apiType: String, msg: String) {
        Jlog.e(TAG, "apiType:$apiType  msg:$msg")
        showToast(msg)
    }

    // The code argument is unused, and only the message is logged and shown.
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        Jlog.e(TAG, "apiType:$apiType  msg:$msg")
        showToast(msg)
    }


    companion object {
        /**
         * Returns a new fragment with no arguments bundle on every call.
         */
        fun getInstance(): Sleep2Fragment {
            return Sleep2Fragment()
        }

    }

}
