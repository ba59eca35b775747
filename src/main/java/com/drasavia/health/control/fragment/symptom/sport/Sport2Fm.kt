/*
 * Shows a sport screen built from two requests, a list of influence factors for disease type 8 and
 * a sports target for the user, both started in onLazyLoad. Each presenter answers through a
 * callback. The factor callback sorts the factors by factorStatus into a mixed list of header and
 * factor rows for RiskPortraitRvAdapter, and passes ratios to RiskPortraitView. The target
 * callback fills four text views. bindEvent and onLazyLoad use lateinit fields set in
 * initialization, so that method must run first. EventBus registration lasts from initialization
 * to onDestroy, and while it lasts an ETagQuestion with tag1 7400 reloads only the factors.
 */
package com.drasavia.health.control.fragment.symptom.sport

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.symptom.RiskPortraitRvAdapter
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.RiskPortraitBean
import com.drasavia.health.control.data.SportTargetBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypePersenter
import com.drasavia.health.control.persenter.symptom.GetSportsTargetContract
import com.drasavia.health.control.persenter.symptom.GetSportsTargetPersenter
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.view.popwindow.grade.InfluenceFactorPop
import com.drasavia.health.control.utils.view.xjw.RiskPortraitView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpUtil

//运动2
class Sport2Fm: BaseFragment() , GetFactorByDiseaseTypeContract.View, GetSportsTargetContract.View {

    companion object{
        fun getInstance():Sport2Fm{
            val sf = Sport2Fm()
            return sf
        }
    }

    override fun setLayout(): Int= R.layout.fm_sport2

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. It is used only for the delayed scroll reset.
     */
    private val mHandler: Handler =  Handler()

    /**
     * Read once in initialization. Its pid is used for the sports target, while the factor request
     * uses getUser().pid.
     */
    private lateinit var mUsrInfo: UserInfoBean

    private lateinit var pop: InfluenceFactorPop

    private lateinit var mRiskPortraitRvAdapter: RiskPortraitRvAdapter
    //获取影响因子
    private lateinit var mGetFactorByDiseaseTypePersenter: GetFactorByDiseaseTypePersenter
    //获取运动目标
    private lateinit var mGetSportsTargetPersenter: GetSportsTargetPersenter

    override fun initialization(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        mGetFactorByDiseaseTypePersenter = GetFactorByDiseaseTypePersenter(mContext,this)
        mGetSportsTargetPersenter = GetSportsTargetPersenter(mContext,this)
        mUsrInfo = SpUtil.getUserInfo(mContext)

        pop = InfluenceFactorPop(activity as Activity,mContext,requireView().findViewById<RecyclerView>(R.id.rv))
        mRiskPortraitRvAdapter = RiskPortraitRvAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mRiskPortraitRvAdapter
    }

    override fun bindEvent() {
        // Only rows of type 0 open the pop. Those rows carry a GradeInfluencFactorBean, while type
        // 1 header rows carry a String that this cast could not take.
        mRiskPortraitRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<RiskPortraitBean>{
            override fun baseRvItemClick(position: Int, data: RiskPortraitBean) {
                if(data.type==0){
                    pop.showPop(data.data as GradeInfluencFactorBean)
                }
            }
        })
    }

    override fun onCreateView() {
        // The chart and list stay hidden until a non-empty factor result calls uiChange(true).
        uiChange(false)
    }

    override fun onLazyLoad() {
        // The two requests are independent, and each result arrives in its own ps callback.
        mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(getUser().pid,8)
        mGetSportsTargetPersenter.APIgetSportsTarget(mUsrInfo.pid)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initialization.
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIgetFactorByDiseaseType(dataList: MutableList<GradeInfluencFactorBean>?) {
        // On a null or empty result the previous rows and visibility stay as they are. This also
        // keeps dataList.size from being zero in the ratio division below.
        if(dataList==null||dataList.isEmpty()){
            return
        }
        // Cleared first so that a reload through eventBusReceive2 replaces the rows instead of
        // appending duplicates.
        mRiskPortraitRvAdapter.clearAll()

        val okList: ArrayList<GradeInfluencFactorBean> = ArrayList()
        val nomalList: ArrayList<GradeInfluencFactorBean> = ArrayList()
        val heightList: ArrayList<GradeInfluencFactorBean> = ArrayList()
        val supermanBaikeList: ArrayList<GradeInfluencFactorBean> = ArrayList()

        val showList: ArrayList<RiskPortraitBean> = ArrayList()

        for( b:GradeInfluencFactorBean in dataList){
            // A status outside 0 to 3 goes into no bucket, yet it still counts in dataList.size
            // for the ratios.
            when (b.factorStatus) {
                0 -> {
                    okList.add(b)
                }
                1 -> {
                    nomalList.add(b)
                }
                2 -> {
                    heightList.add(b)
                }
                3 -> {
                    supermanBaikeList.add(b)
                }
            }
        }
        // Status 0 rows come first with no header. The headed groups then follow in the order
        // status 2, status 1, status 3.
        for(b: GradeInfluencFactorBean in okList){
            showList.add(RiskPortraitBean(0,b))
        }
        if(!heightList.isEmpty()){
            showList.add(RiskPortraitBean(1,"必须关注"))
            for(b: GradeInfluencFactorBean in heightList){
                showList.add(RiskPortraitBean(0,b))
            }
        }
        if(!nomalList.isEmpty()){
            showList.add(RiskPortraitBean(1,"也要注意"))
            for(b: GradeInfluencFactorBean in nomalList){
                showList.add(RiskPortraitBean(0,b))
            }
        }
        if(!supermanBaikeList.isEmpty()) {
            showList.add(RiskPortraitBean(1, "百科"))
            for(b: GradeInfluencFactorBean in supermanBaikeList){
                showList.add(RiskPortraitBean(0,b))
            }
        }


        // For example, 10 factors with 3 of status 1 and 2 of status 2 give the ratios 0.3f and
        // 0.2f and a count of 2. toFloat keeps the division from being integer division.
        requireView().findViewById<RiskPortraitView>(R.id.riskPV).setData(nomalList.size/dataList.size.toFloat(),heightList.size/dataList.size.toFloat(),heightList.size)
        mRiskPortraitRvAdapter.addData(showList)

        uiChange(true)


        // Runs 200 ms later. view?. skips the scroll if the fragment's view has been destroyed by
        // then.
        mHandler.postDelayed(object :Runnable{
            override fun run() {
                view?.findViewById<NestedScrollView>(R.id.nesv)?.scrollTo(0,0)
            }

        },200)
    }

    /**
     * The chart and the list are always shown or hidden together.
     */
    private fun uiChange(show:Boolean){
        requireView().findViewById<RiskPortraitView>(R.id.riskPV).visibility = if(show) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv).visibility = if(show) View.VISIBLE else View.GONE


    }

    override fun psAPIgetSportsTarget(data: SportTargetBean?) {
        // A null target leaves the previous texts in place.
        if(data==null)return
        requireView().findViewById<TextView>(R.id.tv_title).text = data.title
        requireView().findViewById<TextView>(R.id.tv_oc).text = data.oxygenUptake.toString()
        requireView().findViewById<TextView>(R.id.tv_hr).text = data.heartRate.toString()
        requireView().findViewById<TextView>(R.id.tv_info).text = data.tip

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

    /**
     * Delivered on the main thread because the presenter call and the later view updates touch UI.
     * Only the factor list is refreshed, not the sports target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event:ETagQuestion){
        if(event.tag1==7400){
            mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(getUser().pid,8)
        }
    }
}
