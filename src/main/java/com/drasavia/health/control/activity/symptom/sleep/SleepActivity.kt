/*
 * Drives the sleep screen. Its three presenters are built with the activity as both context and
 * view, and it fires their requests together once set-up is done. Each request's answer comes back
 * through a psAPI callback that fills a header, an assessment card or a floating tip and shows it.
 * Two tabs are bound to a pager whose pages are two fragments. Loading, error and business-error
 * callbacks are shared by all three requests, and any failure closes the screen.
 */
package com.drasavia.health.control.activity.symptom.sleep

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.cvd.CVDResultActivity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity
import com.drasavia.health.control.activity.symptom.GradeHistoryActivity
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity
import com.drasavia.health.control.activity.symptom.heart.HeartActivity
import com.drasavia.health.control.activity.symptom.old.BloodSugarSymptomActivity
import com.drasavia.health.control.activity.symptom.old.PsychologicalSymptomActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.EssResultBean
import com.drasavia.health.control.data.PopChooseData
import com.drasavia.health.control.data.SuspendedWindowBean
import com.drasavia.health.control.data.SymptomTopBean
import com.drasavia.health.control.fragment.symptom.sleep.Sleep1Fragment
import com.drasavia.health.control.fragment.symptom.sleep.Sleep2Fragment
import com.drasavia.health.control.persenter.symptom.GetEssResultVoIF
import com.drasavia.health.control.persenter.symptom.GetEssResultVoPersenter
import com.drasavia.health.control.persenter.symptom.GetSuspendedWindowIF
import com.drasavia.health.control.persenter.symptom.GetSuspendedWindowPersenter
import com.drasavia.health.control.persenter.symptom.GetTopContentVoContract
import com.drasavia.health.control.persenter.symptom.GetTopContentVoPersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.utils.CenteredImageSpan
import com.drasavia.health.control.utils.utils.GoOtherAppUtil
import com.drasavia.health.control.utils.view.popwindow.PopChoose2
import kotlinx.android.synthetic.main.activity_sleep.*

/**
 * 睡眠
 */
class SleepActivity : BaseActivity(), OnSingleClickListener, GetTopContentVoContract.View
, GetEssResultVoIF.View, GetSuspendedWindowIF.View{

    // Created in bindEvent, so the more-menu click in onSingleClick relies on bindEvent having run
    // first; its item keys 0 and 1 pick the assessment or the history list.
    private lateinit var mPopChoose2: PopChoose2

    //得到顶部内容
    private val mGetTopContentVoPersenter = GetTopContentVoPersenter(this,this);
    //得到ESS
    private val mGetEssResultVoPersenter = GetEssResultVoPersenter(this,this);
    //得到浮窗
    private val mGetSuspendedWindowPersenter = GetSuspendedWindowPersenter(this,this);


    // Passes false whatever value the caller gives, so this screen never takes the dark-font
    // setting.
    override fun setActivityTheme(isDarkFont: Boolean) {
        super.setActivityTheme(false)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_sleep)
    }

    override fun initialization() {
        iv_back.setImageResource(R.drawable.svg_back_white_left)
        tv_back.setTextColor(ContextCompat.getColor(this, R.color.c2))
        tv_back.text = "睡眠"
        iv_fun1.setImageResource(R.mipmap.ic_health_way_more)
        // Assigning flags replaces every paint flag at once, so the anti-alias flag cleared here
        // has to be set again on the next line.
        tv_what.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_what.paint.isAntiAlias =true
        //添加Tab
        tbl.addTab(tbl.newTab().setText("测量统计"))
        tbl.addTab(tbl.newTab().setText("如何改善睡眠"))
        //tbl与Vp绑定
        vp.adapter = VpAdapter(supportFragmentManager);
        // setupWithViewPager rebuilds the tabs from VpAdapter.getPageTitle, so the tab text shown
        // comes from the adapter.
        tbl.setupWithViewPager(vp)

    }


    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        tv_what.setOnClickListener(this)
        //tbl监听
        tbl.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Collapses the app bar with animation on each new tab, so the picked page has
                // room at the top.
                abl.setExpanded(false,true)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

        })
        //POP
        mPopChoose2 = PopChoose2(this,this,iv_back,object :PopChoose2.OnPopChoose2Listener{
            // Chooses by data.key, not by position; keys other than 0 and 1 do nothing.
            override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                when(data.key){
                    0->{
                        //去测评
                        QuestionListProgressActivity.goIntent(this@SleepActivity,6)
                    }
                    1->{
                        //历史记录
                        GradeHistoryActivity.goIntent(this@SleepActivity,6)
                    }
                }
            }
        })
    }

    // Hides the tip, header button and assessment card before requesting, so each stays hidden
    // unless its own callback finds data. All three requests go out at once with the same pid, and
    // the same scene value 6 goes to the header and tip requests.
    override fun doMoreInOnCreate() {
        //请求数据
        //Tip 默认隐藏
        include_tips.visibility =View.GONE
        //TOP 默认隐藏
        tv_go.visibility =View.GONE
        //ESS默认隐藏
        ll_assess.visibility =View.GONE
        //请求接口
        //顶部内容
        mGetTopContentVoPersenter.APIgetTopContentVo(mUserInfo.pid,6)
        //ESS结果
        mGetEssResultVoPersenter.APIgetEssResultVo(mUserInfo.pid)
        //浮窗
        mGetSuspendedWindowPersenter.APIgetSuspendedWindow(mUserInfo.pid,6)


    }

    // Dispatches on the view itself, so only the three views given this listener in bindEvent take
    // part.
    override fun onSingleClick(v: View) {
        when(v){
            iv_back->{
                //返回退出
                finish()
            }
            iv_fun1->{
                //更多（去测评、历史记录）
                mPopChoose2.showPop(1)
            }
            // Opens the explanation page in the in-app web view with the same address as both URL
            // arguments.
            tv_what->{
                //什么是睡眠
                ShowH5Activity.goIntent(this@SleepActivity,"..","https://www.health-info.example/h5/Informations/template4.html?id=207&messageType=3&modelType=4","https://www.health-info.example/h5/Informations/template4.html?id=207&messageType=3&modelType=4","",true)
            }
        }
    }

    //--------------3个接口回调----------------//
    override fun psAPIgetTopContentVo(data: SymptomTopBean?) {
        // Hides the button again first; a null answer, or one with empty buttonContent, leaves it
        // hidden, while title and tip text keep what they had.
        tv_go.visibility =View.GONE
        if(null == data){
            //隐藏
        }else{
            //显示
            //顶部Top
            var tipText = SpannableString(data.topContent+"  ")
            // Two spaces are appended and the last one is covered by the icon span, so "abc" gives
            // "abc  ", length 5, and the icon sits on [4,5) with one space before it.
            tipText.setSpan(CenteredImageSpan(this, R.mipmap.ic_tip_remarke),tipText.length-1,tipText.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//
            tv_title.text =tipText
            // The click reads data.remark when it fires and shows a dialog only when the remark is
            // not empty.
            tv_title.setSingleClickListener {
                //备注
                if(!TextUtils.isEmpty(data.remark)){
                    showAlertDialog("提示",data.remark,"","",null,null,true)
                }
            }
            //中间提示
            tv_tip.text =data.middleContent
            //底部按钮
            if(!TextUtils.isEmpty(data.buttonContent)){
                tv_go.text = data.buttonContent
                tv_go.visibility =View.VISIBLE
                tv_go.setSingleClickListener {
                    //去测评6
                    QuestionListProgressActivity.goIntent(this@SleepActivity,6)
                }
            }

        }
    }

    // Hides the card first, so it is shown only when a non-null result arrives.
    override fun psAPIgetEssResultVo(data: EssResultBean?) {
        ll_assess.visibility =View.GONE
        //睡眠评测结果
        if(null == data){
            //隐藏
        }else{
            //显示
            ll_assess.visibility =View.VISIBLE
            tv_assess_title1.text =data.title
            tv_assess_title2.text =data.subTitle

            // The card starts the questionnaire with value 7, not the 6 used by the header button
            // and the menu.
            ll_assess.setSingleClickListener {
                //再次去测评7
                QuestionListProgressActivity.goIntent(this@SleepActivity,7)
            }
        }
    }

    // Does nothing for a null or empty list; otherwise only the first entry is shown, and later
    // ones are ignored.
    override fun psAPIgetSuspendedWindow(dataList: MutableList<SuspendedWindowBean>?) {
        if(null == dataList || dataList.isEmpty()){
            //无数据不显示
        }else{
            //只取第一个
            var data = dataList[0]
            //显示
            include_tips.visibility =View.VISIBLE
            // These locals shadow the activity's own tv_title and tv_go, so the lookups reach only
            // the views inside include_tips.
            var tv_title = include_tips.findViewById<TextView>(R.id.tv_title)
            var tv_go = include_tips.findViewById<TextView>(R.id.tv_go)
            tv_title.text = data.topContent
            tv_go.text =data.buttonContent

            // buttonType 1 treats buttonValue as the questionnaire id, widened to Long; any other
            // type maps buttonValue to a screen.
            tv_go.setSingleClickListener {
                //跳转点击
                if(data.buttonType ==1){
                    //测评 跳转测评
                    QuestionListProgressActivity.goIntent(this@SleepActivity,data.buttonValue.toLong())
                }else{
                    // A buttonValue not listed here opens nothing, but the tip below is still
                    // hidden.
                    when(data.buttonValue){
                        100->{
                            //打开 BF
                            StartBFActivity.goIntent(this@SleepActivity)
                        }
                        101->{
                            //血糖
                            BloodSugarSymptomActivity.goIntent(this@SleepActivity)
                        }
                        102->{
                            //BMI
                            BMIActivity.goIntent(this@SleepActivity)
                        }
                        103->{
                            //打开 血压
                            StartBPActivity.goIntent(this@SleepActivity)
                        }
                        104->{
                            //心率
                            HeartActivity.goIntent(this@SleepActivity)
                        }
                        106->{
                            //心理症状
                            PsychologicalSymptomActivity.goIntent(this@SleepActivity)
                        }
                        107->{
                            //心血管结果
                            CVDResultActivity.goIntent(this@SleepActivity)
                        }
                        201-> {
                            //入院报告综合报告
                            EntryHospitalReportActivity.goIntent(this@SleepActivity,5)
                        }
                        202->{
                            //入院报告单症状报告
                            EntryHospitalReportActivity.goIntent(this@SleepActivity,6)
                        }
                        999->{
                            //跳转房颤早搏
                            goMAFAHealth()
                        }
                    }
                }
                // Hides the tip after every click, whichever branch ran.
                include_tips.visibility =View.GONE
            }
            // The close icon hides the tip for this screen only; a new answer from
            // psAPIgetSuspendedWindow would show it again.
            include_tips.findViewById<ImageView>(R.id.iv_close).setSingleClickListener {
                include_tips.visibility =View.GONE
            }
        }
    }

    /**
     * 跳转房颤早搏管理应用，未安装时提示下载
     */
    private fun goMAFAHealth(){
        // Checks whether the external package is installed: if so it opens it, else it explains
        // and offers the download page.
        var mGooUtil = GoOtherAppUtil(this,"com.drasavia.health")
        if(mGooUtil.checkPackInfo()){
            mGooUtil.openPackage()
        }else{
            // Only the confirm button has a listener, and it opens the store page in the in-app
            // web view; there is no negative button.
            this.showAlertDialog("","MAFA心健康为房颤早搏专病管理软件，请您打开页面后点击普通下载","好的",null,DialogInterface.OnClickListener { dialog1, which ->
                ShowH5Activity.goIntent(this,"房颤早搏专病管理平台","https://appstore.huawei.com/app/C100734101","https://appstore.huawei.com/app/C100734101","",true)
            },null,true)
        }
    }
    //--------------3个接口回调----------------//

    /**
     * -------3个接口回调-----
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // apiType is ignored, so all three requests share one loading dialog, and whichever
        // reports last decides whether it shows.
        showLoadingDialog(visiable)
    }

    // Any failed request logs, shows the message and closes the whole screen, even if the other
    // requests worked.
    override fun psShowErrorMsg(apiType: String, msg: String) {
        Jlog.e(TAG,"apiType:"+apiType+"  msg:"+msg)
        showToast(msg)
        finish()
    }

    // Works like psShowErrorMsg; the business code is neither logged nor used.
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        Jlog.e(TAG,"apiType:"+apiType+"  msg:"+msg)
        showToast(msg)
        finish()
    }

    //Vp Adapter
    class VpAdapter(fm:FragmentManager):FragmentStatePagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
        /**
         * Position 0 gives the statistics fragment and every other position gives the advice
         * fragment. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches
         * the resumed state.
         */
        override fun getItem(position: Int): Fragment {
            return if(position ==0){
                Sleep1Fragment.getInstance()
            }else{
                Sleep2Fragment.getInstance()
            }
        }

        override fun getCount(): Int {
           // Has to match the two branches in getItem and getPageTitle.
           return 2
        }

        /**
         * Same position split as getItem, so each title lines up with its fragment.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return if(position ==0){
                "测量统计"
            }else{
                "如何改善睡眠"
            }
        }
    }

    companion object{
        /**
         * Starts the screen with an intent that carries no extras; the screen loads its data from
         * mUserInfo.pid.
         */
        fun goIntent(context: Context){
            val intent = Intent(context,SleepActivity::class.java)
           context.startActivity(intent)
        }

    }
}
