/*
 * Shows a heart symptom screen filled from two server requests made each time the fragment lazily
 * loads: one for a page of information articles and one for a health plan. Both presenters are
 * built in initialization and report back through the ps-prefixed callbacks below. The article
 * callback rebuilds the article list from inflated rows. The plan callback fills the tip texts and
 * shows the food and sport cards only when the plan has users. Taps on the plan image and both
 * cards open the health programme screen inside a container activity.
 */
package com.drasavia.health.control.fragment.symptom.heart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.HeanthPreamble
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModuleIF
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModulePersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import kotlinx.android.synthetic.main.fm_heart_2.*
import kotlinx.android.synthetic.main.item_rl_infomation2.view.*

class Heart2Fragment: BaseFragment(), OnSingleClickListener, SelectInformationPageContract.View, PushHealthPlanToModuleIF.View{

    companion object {
        /**
         * The getter builds a new fragment on every access, so callers never share one instance.
         */
        val instance: Heart2Fragment
            get() = Heart2Fragment()
    }

    // Both presenters are lateinit, so they must be set in initialization before onLazyLoad or a
    // click uses them.
    private lateinit var mPushHealthPlanToModulePersenter: PushHealthPlanToModulePersenter
    private lateinit var mSelectInformationPagePersenter: SelectInformationPagePersenter

    override fun setLayout(): Int {
        return R.layout.fm_heart_2
    }

    override fun initialization(savedInstanceState: Bundle?) {
        mSelectInformationPagePersenter = SelectInformationPagePersenter(mContext, this)
        mPushHealthPlanToModulePersenter = PushHealthPlanToModulePersenter(mContext, this)
    }

    override fun onCreateView() {
    }

    override fun bindEvent() {
        // This fragment acts as the listener, and onSingleClick routes the click by comparing the
        // view.
        iv_go_health_plan.setOnClickListener(this@Heart2Fragment)
    }

    override fun onLazyLoad() {
        // The plan section stays hidden until a response arrives with a non-empty plan user list.
        ll_health_plan.visibility = View.GONE
        // Both requests pass the current user's pid and the value 5, and their results come back
        // through the matching ps callbacks.
        mSelectInformationPagePersenter.APIselectInformationPage(1, 3, -1, "", -1, getUser().pid, 5)
        mPushHealthPlanToModulePersenter.APIpushHealthPlanToModule(getUser().pid, 5)
    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_go_health_plan -> {
                ContainerActivity.goIntent(mContext, HealthProgrammeFragment::class.java)
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // apiType is ignored, so every request shows and hides the same dialog.
        showLoadingDialog(visiable)
    }

    override fun psAPIselectInformationPage(data: InformationBean?) {
        when(data){
            null -> return
            else -> {

                val userList = data.records
                // This returns before clearing, so a null or empty page leaves the earlier rows on
                // screen.
                if (userList.isNullOrEmpty()) return

                // Clearing first stops rows from piling up when lazy loading runs again.
                ll_infomation.removeAllViews()

                for (bean: Information in userList){
                    // The row is inflated against the list's layout params but not attached,
                    // because addView attaches it below.
                    val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_rl_infomation2, ll_infomation, false)

                    Glide.with(this@Heart2Fragment).load(bean.cover).into(inflate.iv_img)
                    inflate.tv_title.text = bean.title
                    inflate.tv_info.text = bean.summary
                    // Each lambda captures its own bean, so a tapped row opens that article's pid.
                    inflate.setSingleClickListener(block = {
                        InfomationH5AndVideoActivity.goIntent(mContext, true, bean.pid)
                    })

                    ll_infomation.addView(inflate)
                }
            }
        }
    }

    override fun psAPIpushHealthPlanToModule(data: HeanthPreamble?) {
        data ?: return

        // The tips are filled even when the plan list is empty, which leaves the cards hidden.
        tv_tips1.text = data.tip
        tv_tips2.text = data.summary

        val planUserVoList = data.planUserVoList
        if (planUserVoList.isNullOrEmpty()) return

        ll_health_plan.visibility = View.VISIBLE

        // Each response sets these listeners again, replacing the earlier ones.
        ll_food.setSingleClickListener(block = {
            ContainerActivity.goIntent(mContext, HealthProgrammeFragment::class.java)
        })

        ll_sport.setSingleClickListener(block = {
            ContainerActivity.goIntent(mContext, HealthProgrammeFragment::class.java)
        })

        Glide.with(mContext).load(data.foodPlanCover).into(iv_food_img)
        tv_food_title.text = data.foodAdvice

        Glide.with(mContext).load(data.sportPlanCover).into(iv_spor_img)
        tv_spor_title.text = data.sportAdvice
    }

    // Errors only end here, so the views keep whatever they showed before.
    override fun psShowErrorMsg(apiType: String, msg: String) {
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
    }
}
