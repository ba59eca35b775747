/*
 * Fetches the influence factors for one disease type and shows them as a grouped list under a
 * summary view, opening a popup with a factor's details when its row is tapped. The disease type
 * comes from the arguments set by getInstance and is read in initialization, which also builds the
 * presenter, popup and adapter. onLazyLoad, or an event bus message tagged 7400, asks the
 * presenter for data. The presenter answers through the View callbacks, and
 * psAPIgetFactorByDiseaseType rebuilds the rows and fills the summary view. The list and summary
 * view stay hidden until the first non-empty result.
 */
package com.drasavia.health.control.fragment.symptom

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.symptom.RiskPortraitRvAdapter
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.RiskPortraitBean
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypePersenter
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.view.popwindow.grade.InfluenceFactorPop
import kotlinx.android.synthetic.main.fragment_risk_portrait.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RiskPortraitFragment : BaseFragment(), GetFactorByDiseaseTypeContract.View {


    /**
     * Stays 0 when the fragment is created without a "diseaseType" argument.
     */
    private var mDiseaseType = 0

    private lateinit var mGetFactorByDiseaseTypePersenter: GetFactorByDiseaseTypePersenter

    private lateinit var mRiskPortraitRvAdapter: RiskPortraitRvAdapter

    private lateinit var pop: InfluenceFactorPop


    companion object {
        /**
         * Passes the disease type through the arguments bundle under the key that initialization
         * reads back.
         */
        fun getInstance(diseaseType: Int): RiskPortraitFragment {
            val riskPortraitFragment = RiskPortraitFragment()
            val bundle = Bundle()
            bundle.putInt("diseaseType", diseaseType)
            riskPortraitFragment.arguments = bundle
            return riskPortraitFragment
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_risk_portrait
    }

    override fun initialization(bundle: Bundle?) {
        // Registration here is paired with the unregister in onDestroy, so events stop arriving
        // once the fragment is destroyed.
        EventBus.getDefault().register(this)
        bundle?.let {
            mDiseaseType = it.getInt("diseaseType")
        }
        mGetFactorByDiseaseTypePersenter = GetFactorByDiseaseTypePersenter(mContext, this)
        // The popup is anchored to the list view, so it needs the layout's views to exist already.
        pop = InfluenceFactorPop(activity as Activity, mContext, rv)

        mRiskPortraitRvAdapter = RiskPortraitRvAdapter(mContext)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mRiskPortraitRvAdapter
    }

    override fun bindEvent() {
        // This uses the adapter created in initialization, so initialization must run first.
        mRiskPortraitRvAdapter.setOnItemClickListener(object :
            BaseRvAdapter.OnItemClickListener<RiskPortraitBean> {
            override fun baseRvItemClick(position: Int, data: RiskPortraitBean) {
                // Only rows of type 0 carry a factor, so header rows (type 1, holding a string) do
                // nothing when tapped.
                when (data.type) {
                    0 -> {
                        pop.showPop(data.data as GradeInfluencFactorBean)
                    }
                }
            }
        })
    }

    override fun onCreateView() {
        uiChange(false)
    }

    override fun onLazyLoad() {
        mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(getUser().pid, mDiseaseType)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIgetFactorByDiseaseType(dataList: MutableList<GradeInfluencFactorBean>?) {

        // On a null or empty result the old rows and the current visibility stay as they were.
        if (dataList.isNullOrEmpty()) {
            return
        }

        // Clearing first keeps a refetch from adding a second copy of the rows.
        mRiskPortraitRvAdapter.clearAll()

        val stableList = ArrayList<GradeInfluencFactorBean>()
        val worsenList = ArrayList<GradeInfluencFactorBean>()
        val improveList = ArrayList<GradeInfluencFactorBean>()
        val unknownList = ArrayList<GradeInfluencFactorBean>()
        val rvList = ArrayList<RiskPortraitBean>()
        // Group factors by their status code
        dataList.forEach {
            // A status outside 0 to 3 lands in no group, but it still counts in dataList.size for
            // the ratios below.
            when (it.factorStatus) {
                0 -> {
                    stableList.add(it)
                }
                2 -> {
                    worsenList.add(it)
                }
                1 -> {
                    improveList.add(it)
                }
                3 -> {
                    unknownList.add(it)
                }
            }
        }

        // Status 0 factors come first and get no header row.
        stableList.forEach {
            rvList.add(RiskPortraitBean(0, it))
        }

        // Each later group gets a type 1 header row only when it has members, so an empty group
        // adds no header.
        if (worsenList.isNotEmpty()) {
            rvList.add(RiskPortraitBean(1, "必须关注"))
            worsenList.forEach {
                rvList.add(RiskPortraitBean(0, it))
            }
        }

        if (improveList.isNotEmpty()) {
            rvList.add(RiskPortraitBean(1, "也要注意"))
            improveList.forEach {
                rvList.add(RiskPortraitBean(0, it))
            }
        }

        if (unknownList.isNotEmpty()) {
            rvList.add(RiskPortraitBean(1, "百科"))
            unknownList.forEach {
                rvList.add(RiskPortraitBean(0, it))
            }
        }

        // The ratios are taken over all fetched factors. For example, 10 factors with 3 at status
        // 1 and 2 at status 2 give 0.3, 0.2 and a count of 2.
        riskPV.setData(improveList.size / dataList.size.toFloat(), worsenList.size / dataList.size.toFloat(),worsenList.size)


        mRiskPortraitRvAdapter.addData(rvList)

        // Shows the list and summary view only after they hold data.
        uiChange(true)
    }

    private fun uiChange(visiable: Boolean) {
        riskPV.visibility = if (visiable) View.VISIBLE else View.GONE
        rv.visibility = if (visiable) View.VISIBLE else View.GONE
    }


    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagQuestion) {
        // Tag 7400 triggers the same fetch as onLazyLoad, and the result replaces the list through
        // psAPIgetFactorByDiseaseType.
        when (event.tag1) {
            7400 -> {
                mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(getUser().pid, mDiseaseType)
            }
        }
    }

}
