package com.drasavia.health.control.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity
import com.drasavia.health.control.activity.symptom.heart.HeartActivity
import com.drasavia.health.control.activity.symptom.old.BloodSugarSymptomActivity
import com.drasavia.health.control.activity.symptom.old.PsychologicalSymptomActivity
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity
import com.drasavia.health.control.activity.symptom.sport.SportActivity
import com.drasavia.health.control.base.BaseAdapter
import com.drasavia.health.control.base.BaseModuleView
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.HealthManage
import com.drasavia.health.control.data.HomeRiskBean
import com.drasavia.health.control.data.Status
import com.drasavia.health.control.fragment.HomeFragment
import com.drasavia.health.control.fragment.HomeViewModel
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.utils.goLoginActivity
import com.drasavia.health.control.utils.utils.isLogin

/**
 * Home list of the eight health-management cards (HomeViewModel.mHealthManageList, keys 1..8).
 * The plain cards show at once, logged in or not. Once logged in, the combined risk request
 * (riskFactor/getDataByUserPid + getRiskFactorLatestForHome) fills in the user's latest values:
 * a category carrying extraData becomes a data row, the weight card with the weight trend chart,
 * the sport card with the sport pictures. A tap opens the module of that card after a login check.
 */
class HealthManageView(context: Context, attrs: AttributeSet?) : BaseModuleView(context, attrs) {

    companion object {
        const val TAG = "HealthManageView"
    }

    private lateinit var viewModel: HomeViewModel
    private val mHealthManageAdapter = HealthManageAdapter(context)
    private val rv = RecyclerView(context)

    init {
        rv.layoutManager = LinearLayoutManager(context)
        // The list sits inside the home scroll view, so it must not scroll by itself.
        rv.isNestedScrollingEnabled = false
        rv.adapter = mHealthManageAdapter
        addView(rv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun initData(fragment: HomeFragment) {
        viewModel = ViewModelProviders.of(fragment).get(HomeViewModel::class.java)
        mHealthManageAdapter.setData(viewModel.mHealthManageList)
        mHealthManageAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position !in mHealthManageAdapter.mDataList.indices) return
                if (isLogin()) {
                    openModule(mHealthManageAdapter.mDataList[position].diseaseType)
                } else {
                    context.goLoginActivity()
                }
            }
        })
        // Observed logged out too, so a refreshData after a later login is shown.
        viewModel.homeRiskBean.observe(fragment, Observer(this::onHomeRiskBeanChanged))
        if (!isLogin()) {
            return
        }
        viewModel.getRiskFactorLatest(context, viewModel.getUserInfo(context).pid)
    }

    fun refreshData() {
        if (!isLogin()) {
            return
        }
        viewModel.getRiskFactorLatest(context, viewModel.getUserInfo(context).pid)
    }

    private fun onHomeRiskBeanChanged(result: ApiResult<HomeRiskBean>?) {
        when (result?.status) {
            Status.SUCCESS -> {
                val data = result.data ?: return
                mHealthManageAdapter.heightWeightList = data.heightWeightList
                mHealthManageAdapter.sportsPlanVoList = data.sportsPlanVoList
                mHealthManageAdapter.setData(buildList(data))
            }
            Status.ERROR -> {
                // The cards already shown stay as they are.
                Jlog.e(TAG, "riskFactorLatest: ${result.message}")
            }
            Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    /**
     * Keeps the eight cards in their fixed order. A card whose category came back with extraData
     * takes that value, its note and its time; type 2 is the weight row, 3 the sport row and 4 a
     * plain data row. Cards without data stay type 1 (title and picture only).
     */
    private fun buildList(data: HomeRiskBean): List<HealthManage> {
        return viewModel.mHealthManageList.map { card ->
            val category = data.userRelationCategoryVoList?.firstOrNull { it.diseaseType == card.diseaseType }
            if (category == null || TextUtils.isEmpty(category.extraData)) {
                card
            } else {
                card.copy(
                    extraData = category.extraData,
                    additionalText = category.additionalText,
                    createTime = category.createTime,
                    type = when (card.diseaseType) {
                        4 -> 2
                        8 -> 3
                        else -> 4
                    }
                )
            }
        }
    }

    /**
     * Card keys 1..8 open the same modules as in the grading pop.
     */
    private fun openModule(diseaseType: Int) {
        when (diseaseType) {
            1 -> StartBFActivity.goIntent(context)
            2 -> BloodSugarSymptomActivity.goIntent(context)
            3 -> StartBPActivity.goIntent(context)
            4 -> BMIActivity.goIntent(context)
            5 -> HeartActivity.goIntent(context)
            6 -> SleepActivity.goIntent(context)
            7 -> PsychologicalSymptomActivity.goIntent(context)
            8 -> SportActivity.goIntent(context)
        }
    }
}
