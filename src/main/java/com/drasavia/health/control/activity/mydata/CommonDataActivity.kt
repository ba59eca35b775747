/*
 * Base screen for the history of one health measurement: a subclass supplies the chart view and
 * sets mType, and this class turns mType into the title, the sub type given to the history pager,
 * the tip page, the manual entry screen and the target of the grade banner. Setup puts the
 * subclass view into the shared layout, registers with EventBus and starts in the no-data state.
 * Subclasses then call hasData and setGradeColor as results arrive. Every switch here reads mType,
 * so it must be set before doMoreInOnCreate runs. Presenter callbacks send errors to toasts and
 * loading state to a dialog.
 */
package com.drasavia.health.control.activity.mydata

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.appbar.AppBarLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.mydata.entry.EntryDataBloodSugarActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity
import com.drasavia.health.control.activity.symptom.old.BloodSugarSymptomActivity
import com.drasavia.health.control.adapter.vp.MyDataHistoryDataVpAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.persenter.mydata.GetLayoutContract
import com.drasavia.health.control.persenter.mydata.GetLayoutPersenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.tablayout.SlidingTabLayout
import com.drasavia.health.control.utils.view.vp.NoTouchViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SpUtil

abstract class CommonDataActivity : BaseActivity(), GetLayoutContract.View {
    /**
     * With the default of -1 no branch below matches: the title is left unchanged, mSubType stays
     * -1 and is passed as is to the pager adapter, and the tip, manual entry and grade clicks do
     * nothing.
     */
    var mType = -1
    var mSubType = -1
    private var isNoMoreHistoryData = false
    var mUnit = ""

    var mGetLayoutPersenter: GetLayoutPersenter = GetLayoutPersenter(this, this)
    val userInfo = SpUtil.getUserInfo(this)
    val xFormatTimeUtil = XFormatTimeUtil()

    override fun setContentView() {
        setContentView(R.layout.activity_base_measure)
    }

    override fun initialization() {
        // The subclass view is added here and then hidden straight away by hasData(false),
        // together with the grade banner, so the screen opens on the no-data panel until a
        // subclass reports data.
        findViewById<LinearLayout>(R.id.ll_communal).addView(onLlViewInflater())
        // This registration is undone in onDestroy. EventBus only accepts a subscriber that has at
        // least one @Subscribe method, which eventBusReceive provides.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_factor_tip)
        hasData(false)
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener { finish() }
        findViewById<ImageView>(R.id.iv_fun1).setSingleClickListener { onTipsClick() }
        findViewById<TextView>(R.id.tv_manual_recording).setSingleClickListener { onManualRecordingClick() }
        findViewById<AppBarLayout>(R.id.abl).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) == appBarLayout.totalScrollRange) {// Collapsed
                if (!isNoMoreHistoryData) {
                }
            }
        })
    }

    override fun doMoreInOnCreate() {
        // Several types share one sub type (2 and 3; 4, 5 and 10; 6 and 7), so the pager adapter
        // receives the same sub type for them and only mType, also passed in, tells them apart.
        when (mType) {
            0 -> {//体重
                findViewById<TextView>(R.id.tv_back).text = "体重"
                mSubType = 7
            }
            1 -> {//血压
                findViewById<TextView>(R.id.tv_back).text = "血压"
                mSubType = 6
            }
            2 -> {//血糖
                findViewById<TextView>(R.id.tv_back).text = "血糖"
                mSubType = 27
            }
            3 -> {//糖化血红蛋白
                findViewById<TextView>(R.id.tv_back).text = "糖化血红蛋白"
                mSubType = 27
            }
            4 -> {//总胆固醇
                findViewById<TextView>(R.id.tv_back).text = "总胆固醇"
                mSubType = 10
            }
            5 -> {//低密度脂蛋白胆固醇
                findViewById<TextView>(R.id.tv_back).text = "低密度脂蛋白胆固醇"
                mSubType = 10
            }
            6 -> {//夜间最低血氧饱和度
                findViewById<TextView>(R.id.tv_back).text = "夜间最低血氧饱和度"
                mSubType = 28
            }
            7 -> {//夜间呼吸暂停（AHI）
                findViewById<TextView>(R.id.tv_back).text = "夜间呼吸暂停（AHI）"
                mSubType = 28
            }
            8 -> {//肾功能
                findViewById<TextView>(R.id.tv_back).text = "肾功能"
                mSubType = 12
            }
            9 -> {//心率早搏
                findViewById<TextView>(R.id.tv_back).text = "心率早搏"
                mSubType = 4
            }
            10 -> {//高密度脂蛋白胆固醇
                findViewById<TextView>(R.id.tv_back).text = "高密度脂蛋白胆固醇"
                mSubType = 10
            }
        }
        // The adapter is built once with the values as they are at this point, so later changes to
        // mType or mSubType do not reach it.
        val myDataHistoryDataVpAdapter = MyDataHistoryDataVpAdapter(supportFragmentManager, mType, mSubType)
        findViewById<NoTouchViewPager>(R.id.vp).adapter = myDataHistoryDataVpAdapter
        findViewById<SlidingTabLayout>(R.id.slidingtablayout).setViewPager(findViewById<NoTouchViewPager>(R.id.vp), false, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the EventBus would keep a reference to the finished activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIgetLayout(map: Map<String, Any>) {
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // History loads for the getLayoutHistory API show no loading dialog; every other API
        // toggles the shared dialog.
        when (apiType) {
            "mafa/getLayoutHistory" -> {
            }
            else -> showLoadingDialog(visiable)
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    /**
     * The business error code is not used; the user sees the same toast as for any other error.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    /**打开指标说明页*/
    private fun onTipsClick() {
        // Types 6, 7 and 9 have no branch, so the tip icon does nothing for them.
        when (mType) {
            0 -> ShowH5Activity.goIntent(this, "", "http://www.health-app.example//h5/Informations/index.html?id=234&messageType=3", "http://www.health-app.example//h5/Informations/index.html?id=234&messageType=3", "", true)
            1 -> ShowH5Activity.goIntent(this, "", "http://www.health-app.example//h5/Informations/index.html?id=233&messageType=3", "http://www.health-app.example//h5/Informations/index.html?id=233&messageType=3", "", true)
            2 -> ShowH5Activity.goIntent(this, "", "http://www.health-app.example//h5/Informations/index.html?id=237&messageType=3", "http://www.health-app.example//h5/Informations/index.html?id=237&messageType=3", "", true)
            3 -> ShowH5Activity.goIntent(this, "", "http://www.health-app.example//h5/Informations/index.html?id=238&messageType=3", "http://www.health-app.example//h5/Informations/index.html?id=238&messageType=3", "", true)
            4 -> ShowH5Activity.goIntent(this, "", "http://www.health-app.example//h5/Informations/index.html?id=248&messageType=3", "http://www.health-app.example//h5/Informations/index.html?id=248&messageType=3", "", true)
            5 -> ShowH5Activity.goIntent(this, "", "http://www.health-app.example//h5/Informations/index.html?id=249&messageType=3", "http://www.health-app.example//h5/Informations/index.html?id=249&messageType=3", "", true)
            8 -> ShowH5Activity.goIntent(this, "", "http://www.health-app.example//h5/Informations/index.html?id=241&messageType=3", "http://www.health-app.example//h5/Informations/index.html?id=241&messageType=3", "", true)
            10 -> ShowH5Activity.goIntent(this, "", "http://www.health-app.example//h5/Informations/index.html?id=250&messageType=3", "http://www.health-app.example//h5/Informations/index.html?id=250&messageType=3", "", true)
        }
    }

    /**手动记录*/
    private fun onManualRecordingClick() {
        // For types 3 to 7 the entry index is mType minus one, for example mType 5 opens
        // EntryDataOneActivity with 4. Type 9 shows a toast instead of opening any screen.
        when (mType) {
            0 -> EntryDataOneActivity.goIntent(this, 0, 0)
            1 -> EntryDataTwoActivity.goIntent(this, 0, 0)
            2 -> EntryDataBloodSugarActivity.goIntent(this, 0)
            3 -> EntryDataOneActivity.goIntent(this, 0, 2)
            4 -> EntryDataOneActivity.goIntent(this, 0, 3)
            5 -> EntryDataOneActivity.goIntent(this, 0, 4)
            6 -> EntryDataOneActivity.goIntent(this, 0, 5)
            7 -> EntryDataOneActivity.goIntent(this, 0, 6)
            8 -> EntryDataTwoActivity.goIntent(this, 0, 1)
            9 -> showToast("不支持手动记录")
            10 -> EntryDataOneActivity.goIntent(this, 0, 8)
        }
    }

    /**是否显示图表*/
    fun hasData(hasData: Boolean) {
        // The chart area and the grade banner share one visibility and the no-data panel takes the
        // opposite one, so only one of the two areas is shown. setGradeColor may still hide the
        // banner afterwards while the chart stays visible.
        findViewById<LinearLayout>(R.id.ll_communal).visibility = if (hasData) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.rl_grade).visibility = if (hasData) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.rl_nodata).visibility = if (hasData) View.GONE else View.VISIBLE
    }

    fun setGradeColor(diseaseGrade: String?, picPath: String?, color: Int?) {
        // The banner needs both a non-empty grade and a colour; if either is missing it is hidden.
        // For example ("x", null, 1) shows the banner, skips loading an image and uses the second
        // background.
        if (!TextUtils.isEmpty(diseaseGrade) && color != null) {
            findViewById<RelativeLayout>(R.id.rl_grade).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(picPath)) GlideApp.with(this).load(picPath).into(findViewById<ImageView>(R.id.iv_grade))
            findViewById<TextView>(R.id.tv_grade).text = diseaseGrade
            // Colours 2 and 3 use the same drawable; any other value leaves the previous
            // background in place.
            when (color) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.rl_grade).setBackgroundResource(R.drawable.data_grade_c00ab68_r8)
                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.rl_grade).setBackgroundResource(R.drawable.data_grade_cfa5700_r8)
                }
                2 -> {
                    findViewById<RelativeLayout>(R.id.rl_grade).setBackgroundResource(R.drawable.data_grade_ce02020_r8)
                }
                3 -> {
                    findViewById<RelativeLayout>(R.id.rl_grade).setBackgroundResource(R.drawable.data_grade_ce02020_r8)
                }
            }
            // The click listener is replaced on every call. Types 6, 7 and 9 have no branch and do
            // nothing, while 3 and 8 open the same screen as 2, and 5 and 10 the same screen as 4.
            findViewById<RelativeLayout>(R.id.rl_grade).setSingleClickListener {
                when (mType) {
                    0 -> {
                        BMIActivity.goIntent(this@CommonDataActivity)
                    }
                    1 -> {
                        StartBPActivity.goIntent(this@CommonDataActivity)
                    }
                    2 -> {
                        BloodSugarSymptomActivity.goIntent(this@CommonDataActivity)
                    }
                    3 -> {
                        BloodSugarSymptomActivity.goIntent(this@CommonDataActivity)
                    }
                    4 -> {
                        StartBFActivity.goIntent(this@CommonDataActivity)
                    }
                    5 -> {
                        StartBFActivity.goIntent(this@CommonDataActivity)
                    }
                    8 -> {
                        BloodSugarSymptomActivity.goIntent(this@CommonDataActivity)
                    }
                    10 -> {
                        StartBFActivity.goIntent(this@CommonDataActivity)
                    }
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_grade).visibility = View.GONE
        }
    }

    /**
     * Supplies the view that initialization adds to ll_communal; it is asked for once per
     * initialization.
     */
    abstract fun onLlViewInflater(): View

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagMeasure) {
        when (event.tag1) {

        }
    }
}
