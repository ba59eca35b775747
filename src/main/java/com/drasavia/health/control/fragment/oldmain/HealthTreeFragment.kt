/*
 * Shows seven health categories as tiles in fixed include layouts, each with a title, an icon and
 * an optional progress bar. The tiles start from default entries built from string resources. When
 * an ETagUserInfo event with tag1 7203 arrives, the fragment asks riskFactorPersenter for the
 * latest risk factors. The result comes back through psGetRiskFactor into setTree, which replaces
 * the matching entries, reorders them by color and repaints every tile. The shared dataList
 * decides which category sits in which tile, and a tap opens an activity chosen by the tag stored
 * on the tile, not by the tile's position.
 */
package com.drasavia.health.control.fragment.oldmain

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.grade.BMIActivity
import com.drasavia.health.control.activity.grade.BloodLipidActivity
import com.drasavia.health.control.activity.grade.BloodPressureActivity
import com.drasavia.health.control.activity.grade.BloodSugarActivity
import com.drasavia.health.control.activity.grade.HeartRateActivity
import com.drasavia.health.control.activity.grade.PsychologicalActivity
import com.drasavia.health.control.activity.grade.SleepActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.HealthTreeBean
import com.drasavia.health.control.data.HomeRiskBean
import com.drasavia.health.control.data.RiskFactorBean
import com.drasavia.health.control.persenter.RiskFactorContract
import com.drasavia.health.control.persenter.RiskFactorPersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HealthTreeFragment : BaseFragment(), RiskFactorContract.View, OnSingleClickListener {

    /**
     * Holds one entry per disease type 1 to 7 in display order; setTeeeData reads indexes 0 to 6,
     * so the list must hold at least seven entries whenever it runs.
     */
    private val dataList: MutableList<HealthTreeBean> = mutableListOf()
    private lateinit var riskFactorPersenter: RiskFactorPersenter

    companion object{
        /**
         * Stores the given id in the arguments under the key "id".
         */
        fun getInstance(id: Long): HealthTreeFragment{
            val fragment = HealthTreeFragment()
            val bundle = Bundle()
            bundle.putLong("id",id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView() {
    }

    override fun setLayout(): Int {
        return R.layout.fragment_health_tree
    }

    override fun onLazyLoad() {
    }

    /**
     * Registers with EventBus here, and onDestroyView unregisters, so the pair must stay balanced;
     * EventBus throws if the same subscriber registers twice.
     */
    override fun initialization(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        riskFactorPersenter = RiskFactorPersenter(mContext,this)

        // The third argument is the disease type; the defaults are added in type order 1, 3, 2, 4,
        // 5, 6, 7, so before any data arrives the second tile shows blood pressure (type 3).
        dataList.add(HealthTreeBean(getString(R.string.blood_lipid),R.mipmap.ic_first_care_1,1))
        dataList.add(HealthTreeBean(getString(R.string.blood_pressure),R.mipmap.ic_first_care_2,3))
        dataList.add(HealthTreeBean(getString(R.string.blood_sugar),R.mipmap.ic_first_care_4,2))
        dataList.add(HealthTreeBean(getString(R.string.body_weight),R.mipmap.ic_first_care_7,4))
        dataList.add(HealthTreeBean(getString(R.string.heart_rate),R.mipmap.ic_first_care_3,5))
        dataList.add(HealthTreeBean(getString(R.string.sleep),R.mipmap.ic_first_care_6,6))
        dataList.add(HealthTreeBean(getString(R.string.psychological),R.mipmap.ic_first_care_5,7))

        setTeeeData()
    }

    override fun bindEvent() {
        // Every clickable view routes to onSingleClick through this listener; the view!! calls
        // throw if the view is not yet created.
        view!!.findViewById<ImageView>(R.id.iv_human_body2).setOnClickListener(this)
        view!!.findViewById<View>(R.id.ll_include_1).setOnClickListener(this)
        view!!.findViewById<View>(R.id.ll_include_2).setOnClickListener(this)
        view!!.findViewById<View>(R.id.ll_include_3).setOnClickListener(this)
        view!!.findViewById<View>(R.id.ll_include_4).setOnClickListener(this)
        view!!.findViewById<View>(R.id.ll_include_5).setOnClickListener(this)
        view!!.findViewById<View>(R.id.ll_include_6).setOnClickListener(this)
        view!!.findViewById<View>(R.id.ll_include_7).setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        // Each branch looks up a view again and compares it with v; the body-image branch does
        // nothing.
        when(v){
            view!!.findViewById<ImageView>(R.id.iv_human_body2)->{}
            view!!.findViewById<View>(R.id.ll_include_1),
            view!!.findViewById<View>(R.id.ll_include_2),
            view!!.findViewById<View>(R.id.ll_include_3),
            view!!.findViewById<View>(R.id.ll_include_4),
            view!!.findViewById<View>(R.id.ll_include_5),
            view!!.findViewById<View>(R.id.ll_include_6),
            view!!.findViewById<View>(R.id.ll_include_7)->{
                // All seven tiles share one handler because sorting moves categories between
                // tiles; the tag set in setDataOne, not the tile id, picks the destination.
                onTreeClick(v)
            }
        }
    }

    /**
     * A null or empty list returns early and leaves the tiles unchanged; entries with a
     * diseaseType outside 1 to 7 are skipped, and a matched entry takes diseaseGrade as its tile
     * title.
     */
    private fun setTree(riskFactorBeans: List<RiskFactorBean>? = null){
        if (riskFactorBeans == null || riskFactorBeans.isEmpty()) return
        riskFactorBeans.forEach {
            when(it.diseaseType){
                1 ->{//血脂
                    // Removing every existing entry of the type before adding keeps exactly one
                    // entry per type, so the list stays at seven.
                    removeList(it.diseaseType)
                    dataList.add(HealthTreeBean(it.diseaseGrade,R.mipmap.ic_first_care_1, it.diseaseType, it.status, it.targetPercentage, it.color))
                }
                2 ->{//血糖
                    removeList(it.diseaseType)
                    dataList.add(HealthTreeBean(it.diseaseGrade,R.mipmap.ic_first_care_4, it.diseaseType, it.status, it.targetPercentage, it.color))
                }
                3 ->{//血压
                    removeList(it.diseaseType)
                    dataList.add(HealthTreeBean(it.diseaseGrade,R.mipmap.ic_first_care_2, it.diseaseType, it.status, it.targetPercentage, it.color))
                }
                4 ->{//体重
                    removeList(it.diseaseType)
                    dataList.add(HealthTreeBean(it.diseaseGrade,R.mipmap.ic_first_care_7, it.diseaseType, it.status, it.targetPercentage, it.color))
                }
                5 ->{//心率
                    removeList(it.diseaseType)
                    dataList.add(HealthTreeBean(it.diseaseGrade,R.mipmap.ic_first_care_3, it.diseaseType, it.status, it.targetPercentage, it.color))
                }
                6 ->{//睡眠
                    removeList(it.diseaseType)
                    dataList.add(HealthTreeBean(it.diseaseGrade,R.mipmap.ic_first_care_6, it.diseaseType, it.status, it.targetPercentage, it.color))
                }
                7 ->{//心理
                    removeList(it.diseaseType)
                    dataList.add(HealthTreeBean(it.diseaseGrade,R.mipmap.ic_first_care_5, it.diseaseType, it.status, it.targetPercentage, it.color))
                }
            }
        }
        // highest color grade first
        dataList.sortWith{ o1, o2 -> o2.color-o1.color }
        // The sort is stable, so entries with equal color keep their relative order, and replaced
        // entries now sit at the end. For example, colors [0 lipid, 2 sugar, 0 weight] become [2
        // sugar, 0 lipid, 0 weight]. The call then repaints all seven tiles from the new order.
        setTeeeData()
    }

    /**
     * Uses the iterator's remove so that deleting while walking the list does not raise a
     * ConcurrentModificationException; every match is removed, not just the first.
     */
    private fun removeList(dt: Int){
        val iterator = dataList.iterator()
        while (iterator.hasNext()){
            val itr = iterator.next()
            if (itr.diseaseType==dt){
                iterator.remove()
            }
        }
    }

    /**
     * Maps dataList[i] to ll_include_(i+1). Each include reuses the child ids tv_title, iv_img and
     * pb, so the children are looked up inside that include to find its own widgets.
     */
    private fun setTeeeData(){
        view!!.findViewById<View>(R.id.ll_include_1).apply {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            val ivImg = findViewById<ImageView>(R.id.iv_img)
            val pb = findViewById<ProgressBar>(R.id.pb)
            setDataOne(this,tvTitle,ivImg,pb,dataList[0])
        }
        view!!.findViewById<View>(R.id.ll_include_2).apply {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            val ivImg = findViewById<ImageView>(R.id.iv_img)
            val pb = findViewById<ProgressBar>(R.id.pb)
            setDataOne(this,tvTitle,ivImg,pb,dataList[1])
        }
        view!!.findViewById<View>(R.id.ll_include_3).apply {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            val ivImg = findViewById<ImageView>(R.id.iv_img)
            val pb = findViewById<ProgressBar>(R.id.pb)
            setDataOne(this,tvTitle,ivImg,pb,dataList[2])
        }
        view!!.findViewById<View>(R.id.ll_include_4).apply {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            val ivImg = findViewById<ImageView>(R.id.iv_img)
            val pb = findViewById<ProgressBar>(R.id.pb)
            setDataOne(this,tvTitle,ivImg,pb,dataList[3])
        }
        view!!.findViewById<View>(R.id.ll_include_5).apply {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            val ivImg = findViewById<ImageView>(R.id.iv_img)
            val pb = findViewById<ProgressBar>(R.id.pb)
            setDataOne(this,tvTitle,ivImg,pb,dataList[4])
        }
        view!!.findViewById<View>(R.id.ll_include_6).apply {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            val ivImg = findViewById<ImageView>(R.id.iv_img)
            val pb = findViewById<ProgressBar>(R.id.pb)
            setDataOne(this,tvTitle,ivImg,pb,dataList[5])
        }
        view!!.findViewById<View>(R.id.ll_include_7).apply {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            val ivImg = findViewById<ImageView>(R.id.iv_img)
            val pb = findViewById<ProgressBar>(R.id.pb)
            setDataOne(this,tvTitle,ivImg,pb,dataList[6])
        }
    }

    private fun setDataOne(ll:View,tvTitle:TextView, ivImg:ImageView, pb:ProgressBar, data: HealthTreeBean){
        // The tag is the disease type that onTreeClick reads to choose which activity to open.
        ll.tag = data.diseaseType
        tvTitle.text = data.title
        ivImg.setImageResource(data.imgId)
        // The bar is hidden when targetPercentage is null or empty, and always for types 4 and 7
        // whatever their percentage.
        if (TextUtils.isEmpty(data.targetPercentage)||data.diseaseType==4||data.diseaseType==7){
            pb.visibility = View.GONE
        }else{
            pb.visibility = View.VISIBLE
            // The percentage text is parsed as a double and truncated, so "66.7" gives progress
            // 66; text that is not numeric throws NumberFormatException here.
            pb.progress = data.targetPercentage!!.toDouble().toInt()
            // Colors 2 and 3 share the same drawable; any other color leaves the bar's current
            // drawable in place.
            when(data.color){
                0 ->{
                    pb.progressDrawable = ContextCompat.getDrawable(mContext,R.drawable.progressbar_grade_bg1)
                }
                1 ->{
                    pb.progressDrawable = ContextCompat.getDrawable(mContext,R.drawable.progressbar_grade_bg2)
                }
                2 ->{
                    pb.progressDrawable = ContextCompat.getDrawable(mContext,R.drawable.progressbar_grade_bg3)
                }
                3 ->{
                    pb.progressDrawable = ContextCompat.getDrawable(mContext,R.drawable.progressbar_grade_bg3)
                }
            }
        }
    }

    private fun onTreeClick(v: View){
        // The cast relies on setDataOne having tagged the view with an Int; tags outside 1 to 7
        // open nothing.
        when(v.tag as Int){
            1 ->{//血脂
                BloodLipidActivity.goIntent(mContext)
            }
            2 ->{//血糖
                BloodSugarActivity.goIntent(mContext)
            }
            3 ->{//血压
                BloodPressureActivity.goIntent(mContext)
            }
            4 ->{//体重
                BMIActivity.goIntent(mContext)
            }
            5 ->{//心率
                HeartRateActivity.goIntent(mContext)
            }
            6 ->{//睡眠
                SleepActivity.goIntent(mContext)
            }
            7 ->{//心理
                PsychologicalActivity.goIntent(mContext)
            }
        }
    }

    /**
     * Called by riskFactorPersenter after getRiskFactorLatest; only riskFactorVoList is used.
     */
    override fun psGetRiskFactor(data: HomeRiskBean) {
        setTree(data.riskFactorVoList)
    }

    /**
     * Loading and error callbacks are empty, so a failed request leaves the tiles showing their
     * previous data.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
    }

    // Tag 7203 requests a reload of the latest risk factors
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagUserInfo: ETagUserInfo) {
        // ThreadMode.MAIN delivers this on the main thread; any tag1 other than 7203 is ignored.
        when (eTagUserInfo.tag1) {
            7203 -> {
                riskFactorPersenter.getRiskFactorLatest()
            }
        }
    }

}
