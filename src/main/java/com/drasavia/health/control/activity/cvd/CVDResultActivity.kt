/*
 * Shows a user's cardiovascular result screen: heart age, disease-free years, the ten-year figure
 * and a list of intervention switches. Opening the screen fires three presenter requests: latest
 * CVD data, home data and supplement questions. Each answer arrives in its own ps callback and
 * fills its part of the layout. Turning a switch on or off sends the current set of factor flags
 * to cvdResultPersenter, whose answer rewrites the three numbers. The needRefresh flag is shared
 * between the click handlers and onResume, so data reloads after the user returns from a
 * questionnaire screen.
 */
package com.drasavia.health.control.activity.cvd

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.h5.ShowImgShareH5Activity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.activity.questionnaire.SupplementQActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.CVDResultbean
import com.drasavia.health.control.data.HomeDataBean
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.persenter.CVDResultContract
import com.drasavia.health.control.persenter.CVDResultPersenter
import com.drasavia.health.control.persenter.HomeDataContract
import com.drasavia.health.control.persenter.HomeDataPersenter
import com.drasavia.health.control.persenter.home.GetLatestCvdCalDataVoIF
import com.drasavia.health.control.persenter.home.GetLatestCvdCalDataVoPersenter
import com.drasavia.health.control.persenter.question.GetQuestionnaireSupplementCVDIF
import com.drasavia.health.control.persenter.question.GetQuestionnaireSupplementCVDPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.ScreenShot
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.XFileUtil
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.utils.AppManager
import com.umeng.analytics.MobclickAgent

import java.util.Comparator

import org.greenrobot.eventbus.EventBus

/**
 * Each presenter below is built with this activity passed twice, and the activity implements the
 * four view contracts whose callbacks those presenters invoke.
 */
class CVDResultActivity : BaseActivity(),OnSingleClickListener,CVDResultContract.View,
    HomeDataContract.View,
    GetQuestionnaireSupplementCVDIF.View,
    GetLatestCvdCalDataVoIF.View{

    /**
     * Set to true only when leaving for a questionnaire or supplement screen. onResume reads it
     * and clears it, so the reload runs once on return and not after visiting the tip or share
     * screens.
     */
    private var needRefresh=false
    /**
     * Used by the switch listeners in addResultIntervenne; its answer comes back through
     * psCvdCalculateByFactor.
     */
    internal val cvdResultPersenter = CVDResultPersenter(this, this)
    private val mGetLatestCvdCalPersenter = GetLatestCvdCalDataVoPersenter(this,this)
    private val mHomeDataPersenter = HomeDataPersenter(this,this)

    private val mGetQuestionnaireSupplementCVDPersenter = GetQuestionnaireSupplementCVDPersenter(this,this)

    override fun setContentView() {
        setContentView(R.layout.activity_cvd_result)
    }

    override fun initialization() {
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_share)

    }


    override fun bindEvent() {
        // The back ImageView lives inside the il_back layout. onSingleClick matches it by looking
        // up iv_back on the whole activity, which returns the first view with that id.
        findViewById<View>(R.id.il_back).findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_tip).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_test_agin).setOnClickListener(this)
        // The retry only repeats the latest-data request, because psShowErrorMsg shows errors in
        // lfl for that request alone.
        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(object :LoadingFrameLayout.OnErrorClickListener{
            override fun onLoadingLayoutRefresh() {
                mGetLatestCvdCalPersenter.APIgetLatestCvdCalDataVo(mUserInfo.pid)
            }
        })




    }

    /**
     * The three requests are not ordered, and their callbacks may arrive in any order. The
     * supplement block stays hidden until a non-empty question list comes back.
     */
    override fun doMoreInOnCreate() {
        mGetLatestCvdCalPersenter.APIgetLatestCvdCalDataVo(mUserInfo.pid)
        mHomeDataPersenter.getHomeData()

        // onResume passes the same second argument, 1, so a reload asks for the same data.
        mGetQuestionnaireSupplementCVDPersenter.APIgetQuestionnaireSupplementQuestions(mUserInfo.pid,1)
        findViewById<LinearLayout>(R.id.ll_supplement).visibility= View.GONE

        MobclickAgent.onEvent(this,"umenga_3 ")
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading so that a later resume with no new questionnaire
        // visit does not request everything again.
        if(needRefresh) {
            needRefresh=false
            mHomeDataPersenter.getHomeData()
            mGetLatestCvdCalPersenter.APIgetLatestCvdCalDataVo(mUserInfo.pid)
            mGetQuestionnaireSupplementCVDPersenter.APIgetQuestionnaireSupplementQuestions(mUserInfo.pid,1)
            // Notifies other EventBus subscribers that the result may have changed; the 7205 code
            // is passed on as is.
            EventBus.getDefault().post(ETagUserInfo(7205))
        }
    }



    /**
     * The clicked view is compared with each view found by id, and only the first branch that
     * matches runs.
     */
    override fun onSingleClick(v: View) {
        if(v==findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }else if (v==findViewById<ImageView>(R.id.iv_tip)){
            ShowH5Activity.goIntent(this,"",
                "http://www.health.example//h5/Informations/index.html?id=253&messageType=3",
                "http://www.health.example//h5/Informations/index.html?id=253&messageType=3","",true)
        }else if(v==findViewById<ImageView>(R.id.iv_fun1)){
            // Captures the full scrolled content of nesv into a jpg in the app's main picture
            // folder, then hands the returned file to the share screen.
            val viewToFile = ScreenShot.nestedScrollViewShot2File(
                this,
                findViewById<NestedScrollView>(R.id.nesv),
                XFileUtil.getMainPicFileFolder(this),
                "screenShotCVD.jpg",
                "健康控"
            )
            ShowImgShareH5Activity.goIntent(this,viewToFile,1)
        }else if(v==findViewById<TextView>(R.id.tv_test_agin)){
            QuestionListProgressActivity.goIntent(this,1)
            // Set after starting the questionnaire so onResume reloads the result when the user
            // comes back.
            needRefresh=true
        }
    }

    override fun psAPIgetQuestionnaireSupplementQuestions(dataList: List<QuestionVo>?) {
        // A null list and an empty list are treated the same way, and both hide the supplement
        // block.
        if(dataList==null||dataList.isEmpty()){
            findViewById<LinearLayout>(R.id.ll_supplement).visibility=View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ll_supplement).visibility= View.VISIBLE
            // Each non-empty result sets the click listener again, replacing the one set before.
            findViewById<LinearLayout>(R.id.ll_supplement).setSingleClickListener {
                SupplementQActivity.goIntent(this@CVDResultActivity,1,1)
                needRefresh=true
            }
        }

    }

    override fun psAPIgetLatestCvdCalDataVo(data: CVDResultbean?) {
       // If data is null or has no meddle types, nothing changes: the loading layout stays as it
       // is and the old numbers remain. Otherwise the layout is cleared, the factor rows are
       // rebuilt and then the numbers are set.
       if(data!=null){
           if(!data.meddleTypeList.isNullOrEmpty()){
               findViewById<LoadingFrameLayout>(R.id.lfl).clear()
               addResultIntervenne(data)
               changeData(data)
           }
       }
    }

    override fun psGetcvdCalculate(cvdResultbean: CVDResultbean?) {

    }

    override fun psCvdCalculateByFactor(cvdResultbean: CVDResultbean) {
        // Receives the recalculated result that a switch toggle requested and shows its numbers
        // without animation.
        changeData(cvdResultbean)
    }

    override fun psGetHomeData(homeDataBean: HomeDataBean) {
        // Glide shows ic_human_nodata while the image loads and also if the load fails.
        GlideApp.with(this).load(homeDataBean.shapeInfoVo.shapePath)
            .placeholder(R.mipmap.ic_human_nodata)
            .error(R.mipmap.ic_human_nodata)
            .into(findViewById<ImageView>(R.id.iv_human_body1))
        if(homeDataBean.organInfoVoList!=null&&!homeDataBean.organInfoVoList.isNullOrEmpty()){
            homeDataBean.organInfoVoList.sortedWith(Comparator { vo, vo1 ->
                vo1.organType-vo.organType
            })
            // Each organ type animates its own TextView from 0 to its parameter over 2000 ms. Type
            // 2 starts after 200 ms and type 3 after 400 ms, so the numbers appear one after
            // another; other types are ignored. These animations write to the same TextViews as
            // changeData, so frames still running overwrite values that changeData has just set.
            homeDataBean.organInfoVoList.forEach {
                when (it.organType) {
                    1 -> {
                        valueAnimatorChange(1, 0,2000, 0F, it.parameter.toFloat())
                        // A parameter of 0 or below gets the first-test prompt; any positive value
                        // gets the retest label.
                        if (it.parameter.toFloat() <= 0) {
                            findViewById<TextView>(R.id.tv_test_agin).text = "点击测试您的心脑血管风险"
                        }else{
                            findViewById<TextView>(R.id.tv_test_agin).text = "点击重新测试"
                        }
                    }
                    2 -> {
                        valueAnimatorChange(2,200, 2000,0F, it.parameter.toFloat())
                    }
                    3 -> {
                        valueAnimatorChange(3,400, 2000,0F, it.parameter.toFloat())
                    }
                }
            }
        }
    }

    /**
     * type picks which TextView each frame updates, and values is passed straight to ofFloat;
     * every caller here passes a start and an end value. With the decelerate interpolator, the
     * number climbs fast and slows near its end.
     */
    private fun valueAnimatorChange(type:Int, delay:Long,timeInMillis: Long, vararg values: Float) {
        val animator = ValueAnimator.ofFloat(*values)
            .setDuration(timeInMillis)
        animator.interpolator = DecelerateInterpolator()
        animator.startDelay=delay
        animator.addUpdateListener {
            when(type){
                1->{
                    // Heart age is cut to a whole number, so a target of 58.7 climbs through
                    // integers and ends at 58, while types 2 and 3 keep decimals through
                    // retainDecimals.
                    findViewById<TextView>(R.id.tv_heart_age).text = "${(it.animatedValue as Float).toInt()}"
                }
                2->{
                    findViewById<TextView>(R.id.tv_no_cvd).text = "${MathHelp.retainDecimals((it.animatedValue as Float).toDouble())}"
                }
                3->{
                    findViewById<TextView>(R.id.tv_ten_years_risk).text = "${MathHelp.retainDecimals((it.animatedValue as Float).toDouble())}"
                }
            }

        }
        animator.start()
    }


    //变化data
    private fun changeData(cvdResultbean: CVDResultbean) {
        // Heart age is shown as it arrives; the other two values go through
        // MathHelp.retainDecimals.
        findViewById<TextView>(R.id.tv_heart_age).text = "${cvdResultbean.heartAge }"
        findViewById<TextView>(R.id.tv_no_cvd).text = "${MathHelp.retainDecimals(cvdResultbean.noDiseaseYears) }"
        findViewById<TextView>(R.id.tv_ten_years_risk).text = "${MathHelp.retainDecimals(cvdResultbean.tenYearNoDeath)}"

    }


    private fun addResultIntervenne(cvdResultbean: CVDResultbean) {
        // Clearing first keeps rows from being duplicated when the latest data arrives again after
        // a refresh.
        findViewById<LinearLayout>(R.id.ll_factor).removeAllViews()

        // These flags are local to this call and captured by every switch listener created in it.
        // Each switch starts off, so all flags begin at 0, and a rebuilt list starts again from
        // zero. No row here sets relativeHaveCvd, so it is always sent as 0.
        var smoking=0

        var cholesterol=0

        var sbp=0

        var weight=0

        var affluence=0

        var diabetic=0

        var chronicNephropathy=0

        var atrialFibrillation=0

        var rheumatoidArthritis=0

        var relativeHaveCvd=0

        cvdResultbean.meddleTypeList.forEach {
            val showName: String
            val imgId: Int
            when(it){
                1->{        //吸烟 1
                    imgId = R.mipmap.ic_meddle_smoke
                    showName = getString(R.string.quit_smoking)
                }
                2->{        //胆固醇 2
                    imgId = R.mipmap.ic_meddle_cholesterol
                    showName = getString(R.string.control_cholesterol)
                }

                3->{       //收缩压 3
                    imgId = R.mipmap.ic_meddle_sbp
                    showName = getString(R.string.control_blood_pressure)
                }
                4->{        //体重 4
                    imgId = R.mipmap.ic_meddle_weight
                    showName = getString(R.string.weight_control)
                }
                5->{       //富裕程度 5
                    imgId = R.mipmap.ic_meddle_money
                    showName = getString(R.string.improve_the_economic_situation)
                }
                6->{       //糖尿病 6
                    imgId = R.mipmap.ic_meddle_diabetic
                    showName = getString(R.string.treating_diabetes)
                }
                7->{      //是否有慢性肾脏病 7
                    imgId = R.mipmap.ic_meddle_chronic
                    showName = getString(R.string.treatment_of_chronic_kidney_disease)
                }
                8->{      //是否心房颤动  8
                    imgId = R.mipmap.ic_meddle_fb
                    showName = getString(R.string.treatment_of_atrial_fibrillation)
                }
                9->{      //是否类风湿关节炎 9
                    imgId = R.mipmap.ic_meddle_cheumatoid
                    showName = getString(R.string.treatment_of_rheumatoid_arthritis)
                }
                else->{
                    // Unknown codes skip only this element; return@forEach moves on to the next
                    // code and does not leave the method.
                    return@forEach
                }
            }
            val v = LayoutInflater.from(this).inflate(R.layout.view_cvd_result_intervene, null)
            val ivImg = v.findViewById<ImageView>(R.id.iv_img)
            val tvOption = v.findViewById<TextView>(R.id.tv_option)
            val switchBt = v.findViewById<Switch>(R.id.switch_bt)
            tvOption.text=showName
            ivImg.setImageResource(imgId)
            // The factor code is kept in the tag so the listener can map the switch back to its
            // flag.
            switchBt.tag=it
            switchBt.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    val ifContain=isChecked
                    when(buttonView.tag as Int){
                        1->{
                            smoking=if(ifContain) 1 else 0
                        }
                        2->{
                            cholesterol=if(ifContain) 1 else 0
                        }
                        3->{
                            sbp=if(ifContain) 1 else 0
                        }
                        4->{
                            weight=if(ifContain) 1 else 0
                        }
                        5->{
                            affluence=if(ifContain) 1 else 0
                        }
                        6->{
                            diabetic=if(ifContain) 1 else 0
                        }
                        7->{
                            chronicNephropathy=if(ifContain) 1 else 0
                        }
                        8->{
                            atrialFibrillation=if(ifContain) 1 else 0
                        }
                        9->{
                            rheumatoidArthritis=if(ifContain) 1 else 0
                        }
                    }
                    // Each toggle sends the full set of flags, not just the one that changed. For
                    // example, turning on smoking and then sbp sends smoking=1 and sbp=1, with
                    // every other flag at 0.
                    cvdResultPersenter.cvdCalculateByFactor(affluence,atrialFibrillation,
                        cholesterol,chronicNephropathy,diabetic,
                        relativeHaveCvd,rheumatoidArthritis,sbp,smoking,weight)
                }
            })
            findViewById<LinearLayout>(R.id.ll_factor).addView(v)
        }


    }


    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // All request types share the same loading dialog, whatever apiType they report.
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Only the latest-data request shows its error inside lfl, where the retry button is;
        // every other request shows a toast instead.
        if(apiType=="cvd/getLatestCvdCalDataVo"){
            findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
        }else{
            showToast(msg)
        }

    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Business errors always show a toast, even when they come from the latest-data request.
        showToast(msg)
    }

    companion object {
        fun goIntent(context: Context) {
            // If AppManager reports that this activity is already open, no second copy is started.
            val hasRepeat=AppManager.getInstance().hasRepeatActivity(CVDResultActivity::class.java)
            if(hasRepeat){
                return
            }
            context.startActivity(Intent(context, CVDResultActivity::class.java))
        }
    }

}
