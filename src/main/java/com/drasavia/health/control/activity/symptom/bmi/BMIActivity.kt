/*
 * Shows a user's weight and BMI screen: the presenters started in doMoreInOnCreate answer through
 * the ps* callbacks, which fill the latest-record panel, a weight line chart, an article list and
 * a health-plan block. psAPIgetBmiPage reverses the records and shows the last one after reversal.
 * Tapping a chart point passes the matching record to setOneClickData, which redraws the panel. An
 * EventBus tag of 7201 reloads the BMI records, so the chart is refreshed in place rather than
 * rebuilt. Views are looked up by id each time they are used, not cached.
 */
package com.drasavia.health.control.activity.symptom.bmi

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.BMI
import com.drasavia.health.control.data.BMINewListBean
import com.drasavia.health.control.data.HeanthPreamble
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.data.PopChooseData
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.persenter.symptom.GetBmiPageIF
import com.drasavia.health.control.persenter.symptom.GetBmiPagePersenter
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModuleIF
import com.drasavia.health.control.persenter.symptom.PushHealthPlanToModulePersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.popwindow.BMIGradePop
import com.drasavia.health.control.utils.view.popwindow.PopChoose2
import com.drasavia.health.control.utils.view.xjw.GradingInstructionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * bmi
 */
class BMIActivity : BaseActivity(), OnSingleClickListener, GetBmiPageIF.View,
    SelectInformationPageContract.View, PushHealthPlanToModuleIF.View {

    /**
     * Assigned in initialization and only shown from the risk-report click set in setOneClickData,
     * so initialization must run before any record is displayed.
     */
    private lateinit var mBMIGradePop: BMIGradePop
    /**
     * Each presenter reports back through its matching ps* callback on this activity.
     */
    private val mGetBmiPagePersenter = GetBmiPagePersenter(this,this)
    private val mSelectInformationPagePersenter = SelectInformationPagePersenter(this,this)
    private val mPushHealthPlanToModulePersenter = PushHealthPlanToModulePersenter(this,this)
    /**
     * Inflates the layout that every findViewById in this class relies on.
     */
    override fun setContentView() {
        setContentView(R.layout.activity_bmi)
    }

    /**
     * Registers for EventBus here, and onDestroy unregisters, so eventBusReceive only fires while
     * the activity exists. The health-plan block starts hidden; psAPIpushHealthPlanToModule shows
     * it only when plans exist.
     */
    override fun initialization() {
        EventBus.getDefault().register(this)

        (findViewById(R.id.iv_fun1) as ImageView).setImageResource(R.mipmap.ic_more)
        (findViewById(R.id.tv_back) as TextView).text ="体重"

        (findViewById(R.id.ll_health_plan) as LinearLayout).visibility = View.GONE

        mBMIGradePop = BMIGradePop(this, this, findViewById(R.id.tv_risk_report))
    }

    /**
     * Creates the overflow menu anchored to iv_fun1; the menu's item key, not its position, picks
     * the screen to open.
     */
    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_record_body_weight).setOnClickListener(this)

        mPopChoose2 = PopChoose2(this, this, findViewById<ImageView>(R.id.iv_fun1), object : PopChoose2.OnPopChoose2Listener {
            override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                when (data.key) {
                    0 -> {
                        EntryDataOneActivity.goIntent(this@BMIActivity, 0, 1)
                    }
                    1 -> {
                        EntryDataOneActivity.goIntent(this@BMIActivity, 1, 0)
                    }
                    2 -> {
                        BMIHistoryActivity.goIntent(this@BMIActivity)
                    }
                }
            }
        })
    }

    /**
     * Set in bindEvent; onSingleClick on iv_fun1 uses it, so bindEvent must have run before that
     * button is tapped.
     */
    private lateinit var mPopChoose2: PopChoose2
    /**
     * Starts all three requests at once; their results can arrive in any order because each
     * callback writes to its own views.
     */
    override fun doMoreInOnCreate() {
        mGetBmiPagePersenter.APIgetBmiPage(1, 30, mUserInfo.pid)
        mSelectInformationPagePersenter.APIselectInformationPage(1, 3, -1, "", -1, mUserInfo.pid,4)
        mPushHealthPlanToModulePersenter.APIpushHealthPlanToModule(mUserInfo.pid,4)
    }

    /**
     * Unregistering matches the register call in initialization; without it EventBus would keep a
     * reference to the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the click on to BaseActivity unchanged.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
    }

    /**
     * Matches the clicked view by comparing it with fresh findViewById results for each known id.
     */
    override fun onSingleClick(v: View) {
        when(v){
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_fun1) -> {
                mPopChoose2.showPop(3)
            }
            findViewById<TextView>(R.id.tv_record_body_weight) ->{
                //录入体重
                EntryDataOneActivity.goIntent(this, 0, 0)
            }
        }
    }

    /**
     * Fills the detail panel from one record. It runs for the displayed record and again for each
     * selected chart point, so every view it touches is reset on each call.
     */
    private fun setOneClickData(entry: BMI) {
        findViewById<TextView>(R.id.tv_time).text = entry.entryTime
        findViewById<TextView>(R.id.tv_value_body_weight).text = "${entry.question2}kg"
        // An empty target hides the target row, so a stale value from a previously selected record
        // is not left showing.
        if (TextUtils.isEmpty(entry.targetInfo.target)) {
            (findViewById(R.id.ll_body_weight_target) as LinearLayout).visibility = View.GONE
        } else {
            (findViewById(R.id.ll_body_weight_target) as LinearLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_value_body_weight_target).text = "${entry.targetInfo.target}kg"
        }
        findViewById<TextView>(R.id.tv_value_height).text = "${entry.question1}cm"
        findViewById<TextView>(R.id.tv_value_bmi).text = entry.bmi
        (findViewById(R.id.grading_v) as GradingInstructionView).setData(arrayOf("偏瘦", "正常", "超重", "肥胖", "重度胖", "极度胖"), entry.gradeBmi)

        // Grades 0 to 5 map to the label text below, for example gradeBmi 2 gives 超重. Any other
        // value leaves the grade text blank.
        val gradeStatus = when (entry.gradeBmi) {
            0 -> {
                "偏瘦"
            }
            1 -> {
                "体重正常"
            }
            2 -> {
                "超重"
            }
            3 -> {
                "肥胖"
            }
            4 -> {
                "重度肥胖"
            }
            5 -> {
                "极度肥胖"
            }
            else -> {
                ""
            }
        }
        (findViewById(R.id.tv_body_weight_grade) as TextView).text = gradeStatus

        (findViewById(R.id.tv_risk_report_value) as TextView).text = entry.unscrambleContent

        (findViewById(R.id.tv_risk_report) as TextView).setSingleClickListener {
            // The listener is replaced on every call, so the popup always shows the record
            // currently in the panel.
            mBMIGradePop.showPop(entry)
        }


    }


    /**
     * The no-data setup runs before the empty check, so it still applies when the method returns
     * without records.
     */
    override fun psAPIgetBmiPage(datas: BMINewListBean?) {
        ChartHelp.setLineChartNodata(this, findViewById<LineChart>(R.id.linechart))

        if(datas?.records.isNullOrEmpty()){
            return
        }
        // The null-or-empty check above is what makes both non-null assertions hold here.
        val dataList = datas!!.records!!.toMutableList()

        // Reverses the list in place, so the last element becomes the one shown at first, and each
        // chart index below refers to a position in this reversed order.
        dataList.reverse()

        // Takes the last element after reversal; it supplies the panel, the target prompt and the
        // limit line.
        val entry = dataList[dataList.size - 1]

        //设置目标体重
        if (TextUtils.isEmpty(entry.targetInfo.target)) {
            (findViewById(R.id.tv_weight_set_target_text) as TextView).setText("建议您体重控制到"+ entry.weightTarget + "kg左右最健康")
            (findViewById(R.id.tv_weight_set_target) as TextView).setSingleClickListener {
                // The click opens entry with the suggested target as a float and hides the prompt
                // row right away.
                EntryDataOneActivity.goIntent(this, 1, 0, entry.weightTarget.toFloat())
                (findViewById(R.id.ll_target_weight) as LinearLayout).visibility = View.GONE
            }
        } else {
            (findViewById(R.id.ll_target_weight) as LinearLayout).visibility = View.GONE
        }


        //显示最新一项
        setOneClickData(entry)

        // Point x is the record's index in dataList, so with three records the points sit at x =
        // 0, 1, 2, and onValueSelected can map a point back to its record.
        val lineChartData = ArrayList<Entry>()
        // The label array has the same size as dataList, so label i is the date of the point at x
        // = i.
        val valuesXX = arrayOfNulls<String>(dataList.size)
        var index = 0
        dataList.forEach {
            lineChartData.add(Entry(index.toFloat(), it.question2.toFloat().toFloat()))
            valuesXX[index] = mXFormatTimeUtil.getMMdd(it.entryTime)
            index++
        }

        // The listener captures this call's dataList; a later refresh installs a new listener with
        // the new list.
        findViewById<LineChart>(R.id.linechart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e == null) {
                    return
                }

                // e.x is the index assigned in the loop above, so it converts straight back to a
                // position in dataList.
                setOneClickData(dataList[e.x.toInt()])
            }

            override fun onNothingSelected() {

            }

        })
        // Resets any earlier zoom first, so repeated refreshes do not stack zoom levels.
        findViewById<LineChart>(R.id.linechart).fitScreen()
        // Integer division sets the zoom, for example 30 points give 6 and zoom x by 6, while 9
        // points give 1 and leave the chart unzoomed.
        if((lineChartData.size /5) >=2){
            findViewById<LineChart>(R.id.linechart).zoomToCenter((lineChartData.size /5).toFloat() , 1f)
        }

        // Maps each integer x position to its MMdd date label.
        val formatter = IndexAxisValueFormatter()
        formatter.values = valuesXX
        val xAxis = findViewById<LineChart>(R.id.linechart).xAxis
        xAxis.valueFormatter = formatter

        // The limit line takes its target from the newest record, the one passed to
        // setOneClickData; toFloat() throws if the target is not numeric.
        findViewById<LineChart>(R.id.linechart).axisLeft.removeAllLimitLines()
        val target = entry.targetInfo.target
        // A target of null or empty means no limit line, and the removal above clears any line
        // left from an earlier load.
        if(!target.isNullOrEmpty() && !TextUtils.isEmpty(target)) {
            val yAxis = findViewById<LineChart>(R.id.linechart).axisLeft
            val limitLine = LimitLine(target.toFloat(), "${target}kg")
            limitLine.lineWidth = 2f
            limitLine.lineColor = ContextCompat.getColor(this, R.color.c_yellow0)
            limitLine.enableDashedLine(10f, 10f, 0f)
            limitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
            limitLine.textSize = 10f
            limitLine.textColor = ContextCompat.getColor(this, R.color.c_yellow0)
            yAxis.addLimitLine(limitLine)

        }


        // When the chart already holds a dataset, as after an EventBus refresh, its values are
        // swapped and the chart notified; otherwise a new styled dataset is built.
        val chartData = findViewById<LineChart>(R.id.linechart).data
        if (chartData != null && chartData.dataSetCount > 0) {
            val lineDataSet = chartData.getDataSetByIndex(0) as LineDataSet
            lineDataSet.values = lineChartData
            chartData.notifyDataChanged()
            findViewById<LineChart>(R.id.linechart).notifyDataSetChanged()
        } else {
            val lineList = ArrayList<ILineDataSet>()
            lineList.add(
                ChartHelp.setLineStatus(
                    this,
                    lineChartData,
                    ContextCompat.getColor(findViewById<LineChart>(R.id.linechart).context, R.color.c0),
                    ContextCompat.getDrawable(this, R.drawable.chart_fill_drawable)
                )
            )

            val lineData = LineData(lineList)

            findViewById<LineChart>(R.id.linechart).data = lineData
        }
        // Animating here covers both the new-dataset and the refresh paths.
        findViewById<LineChart>(R.id.linechart).animateX(500)
        // Scrolls to the last point, which is the record shown in the panel, so a zoomed chart
        // opens at that record.
        findViewById<LineChart>(R.id.linechart).moveViewToAnimated((dataList.size-1).toFloat(), 0f,
            YAxis.AxisDependency.RIGHT, 600)

    }
    /**
     * Initialised with the instance, before any response can reach psAPIgetBmiPage.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()
    /**
     * Returns early on no records, which keeps any articles already shown.
     */
    override fun psAPIselectInformationPage(data: InformationBean?) {
        if (data?.records.isNullOrEmpty()) {
            return
        }
        (findViewById(R.id.ll_infomation) as LinearLayout).removeAllViews()
        // Each row is inflated without attaching and then added, and its click opens that article
        // by pid.
        data!!.records.forEach { information ->
            val mView = LayoutInflater.from(this).inflate(R.layout.item_rl_infomation2,
                (findViewById(R.id.ll_infomation) as LinearLayout), false)
            Glide.with(this).load(information.cover).into(mView.findViewById<ImageView>(R.id.iv_img))
            mView.findViewById<TextView>(R.id.tv_title).text = information.title
            mView.findViewById<TextView>(R.id.tv_info).text = information.summary
            mView.setSingleClickListener {
                InfomationH5AndVideoActivity.goIntent(this,true,information.pid)

            }
            (findViewById(R.id.ll_infomation) as LinearLayout).addView(mView)
        }
    }


    /**
     * The tip and summary are filled even when there are no plans; the plan block is only revealed
     * when the plan list is non-empty.
     */
    override fun psAPIpushHealthPlanToModule(data: HeanthPreamble?) {
        if (data == null) {
            return
        }
        findViewById<TextView>(R.id.tv_tips1).text = data.tip

        // An empty summary hides both the key label and its value together.
        if (TextUtils.isEmpty(data.summary)) {
            findViewById<TextView>(R.id.tv_tips2_key).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tips2).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tips2_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips2).text = data.summary
        }

        // With no plans the method returns here, so the block stays hidden as set in
        // initialization.
        val healthPlanUserList = data.planUserVoList
        if (healthPlanUserList.isNullOrEmpty()) {
            return
        }

        (findViewById(R.id.ll_health_plan) as LinearLayout).visibility = View.VISIBLE


        //饮食
        (findViewById(R.id.ll_food) as LinearLayout).setSingleClickListener {
            // The food, sport and plan entries all open the same health-programme screen.
            ContainerActivity.goIntent(this, HealthProgrammeFragment::class.java)
        }
        //运动
        (findViewById(R.id.ll_sport) as LinearLayout).setSingleClickListener {
            ContainerActivity.goIntent(this, HealthProgrammeFragment::class.java)
        }
        findViewById<TextView>(R.id.tv_health_plan).setSingleClickListener {
            ContainerActivity.goIntent(this, HealthProgrammeFragment::class.java)
        }

        Glide.with(this).load(data.foodPlanCover).into(findViewById<ImageView>(R.id.iv_food_img))
        findViewById<TextView>(R.id.tv_food_title).text = data.foodAdvice

        Glide.with(this).load(data.sportPlanCover).into(findViewById<ImageView>(R.id.iv_spor_img))
        findViewById<TextView>(R.id.tv_spor_title).text = data.sportAdvice


    }


    /**
     * Delivered on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(eTagUserInfo: ETagUserInfo) {
        // Only tag 7201 is handled; every other tag is ignored.
        when (eTagUserInfo.tag1) {
            7201 ->{
                //刷新bmi
                mGetBmiPagePersenter.APIgetBmiPage(1, 30, mUserInfo.pid)
            }
        }
    }


    /**
     * Loading and error callbacks do nothing, so a failed request leaves the screen as it was.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    override fun psShowErrorMsg(apiType: String, msg: String) {

    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {

    }

    companion object {
        /**
         * Starts the screen with no extras; the user comes from mUserInfo in the base class.
         */
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, BMIActivity::class.java))
        }
    }

}
