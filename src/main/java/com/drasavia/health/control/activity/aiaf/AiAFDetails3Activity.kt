/*
 * Shows the details of one warning record: the title and text passed in, a line chart of risk
 * values for a time range, and six question rows filled from saved questionnaire answers. goIntent
 * packs the extras, and initialization reads them back, sets placeholder rows and ties each row to
 * a question id. doMoreInOnCreate asks for the chart records once, while onResume asks for the
 * answers on every return to the screen. The two presenters call back through the ps* methods,
 * which fill the chart and the rows. An error from either request shows a toast and closes the
 * activity.
 */
package com.drasavia.health.control.activity.aiaf

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.Answer
import com.drasavia.health.control.data.PageAIAFLastedInfoBean
import com.drasavia.health.control.persenter.aiaf.GetAnswersByQuestionnaireIF
import com.drasavia.health.control.persenter.aiaf.GetAnswersByQuestionnairePersenter
import com.drasavia.health.control.persenter.aiaf.MafaSelectAiAfWInfoPageIF
import com.drasavia.health.control.persenter.aiaf.MafaSelectAiAfWInfoPagePersenter
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

/**
 * Acts as the view for both presenters, so results from both requests arrive in the ps* callbacks
 * of this one class.
 */
class AiAFDetails3Activity : BaseActivity(), OnSingleClickListener, MafaSelectAiAfWInfoPageIF.View,
    GetAnswersByQuestionnaireIF.View {

    companion object {

        /**
         * The extra keys written here must match those read in initialization. A writeFlag of 0 is
         * the only value that shows the medication prompt panel.
         */
        fun goIntent(
            context: Context,
            title: String,
            info: String,
            aiAfWarnPid: Long,
            startTime: String,
            endTime: String,
            writeFlag: Int
        ) {
            var intent = Intent(context, AiAFDetails3Activity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("info", info)
            intent.putExtra("aiAfWarnPid", aiAfWarnPid)
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            intent.putExtra("writeFlag", writeFlag)
            context.startActivity(intent)
        }
    }

    /**
     * Stays 0 when the extra is missing, because getLongExtra returns the default given in
     * initialization.
     */
    private var mAiAfWarnPid = 0L
    private var mTitle = ""
    private var mInfo = ""
    private var mStartTime = ""
    private var mEndTime = ""
    /**
     * Defaults to 1, which hides the prompt panel. Only 0 shows it.
     */
    private var mWriteFlag = 1
    private var mXFormatTimeUtil = XFormatTimeUtil()

    /**
     * Loads the paged records that feed the line chart.
     */
    private var mMafaSelectAiAfWInfoPagePersenter = MafaSelectAiAfWInfoPagePersenter(this, this)

    /**
     * Loads the questionnaire answers that fill the six rows.
     */
    private var mGetAnswersByQuestionnairePersenter = GetAnswersByQuestionnairePersenter(this, this)

    override fun setContentView() {
        setContentView(R.layout.activity_aiaf_details_3)
    }

    override fun initialization() {
        mTitle = intent.getStringExtra("title")
        mInfo = intent.getStringExtra("info")
        mAiAfWarnPid = intent.getLongExtra("aiAfWarnPid", 0)
        mStartTime = intent.getStringExtra("startTime")
        mEndTime = intent.getStringExtra("endTime")
        mWriteFlag = intent.getIntExtra("writeFlag", 1)

        findViewById<TextView>(R.id.tv_date).text = mTitle
        findViewById<TextView>(R.id.tv_description).text = mInfo

        // Any writeFlag other than 0 hides the panel. onSingleClick also hides it after either
        // answer is picked.
        if (mWriteFlag == 0) {
            findViewById<ConstraintLayout>(R.id.cons_take_medicine).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cons_take_medicine).visibility = View.GONE
        }

        // Each row gets a fixed title and a "--" placeholder. The placeholder stays unless
        // psAPIgetAnswersByQuestionnaire finds an answer whose questionPid matches that row.
        findViewById<View>(R.id.ll_q_1)
            .findViewById<TextView>(R.id.tv_title).text = "服用药物"
        findViewById<View>(R.id.ll_q_1)
            .findViewById<TextView>(R.id.tv_info).text = "--"

        findViewById<View>(R.id.ll_q_2)
            .findViewById<TextView>(R.id.tv_title).text = "服用药物剂量"
        findViewById<View>(R.id.ll_q_2)
            .findViewById<TextView>(R.id.tv_info).text = "--"

        findViewById<View>(R.id.ll_q_3)
            .findViewById<TextView>(R.id.tv_title).text = "服用时间"
        findViewById<View>(R.id.ll_q_3)
            .findViewById<TextView>(R.id.tv_info).text = "--"

        findViewById<View>(R.id.ll_q_4)
            .findViewById<TextView>(R.id.tv_title).text = "有无以下症状"
        findViewById<View>(R.id.ll_q_4)
            .findViewById<TextView>(R.id.tv_info).text = "--"

        findViewById<View>(R.id.ll_q_5)
            .findViewById<TextView>(R.id.tv_title).text = "症状评估"
        findViewById<View>(R.id.ll_q_5)
            .findViewById<TextView>(R.id.tv_info).text = "--"

        findViewById<View>(R.id.ll_q_6)
            .findViewById<TextView>(R.id.tv_title).text = "寻找诱因，是否有以下行为"
        findViewById<View>(R.id.ll_q_6)
            .findViewById<TextView>(R.id.tv_info).text = "--"


        //各问题项对应的问题ID
        findViewById<View>(R.id.ll_q_1).setSingleClickListener {
            // The question id passed here must match the id tested for the same row in
            // psAPIgetAnswersByQuestionnaire. The ids do not follow row order: row 2 uses 140
            // while row 3 uses 139.
            AiAFQuestionOneActivity.goIntent(
                this,
                mAiAfWarnPid,
                138L
            )
        }

        findViewById<View>(R.id.ll_q_2).setSingleClickListener {
            AiAFQuestionOneActivity.goIntent(this, mAiAfWarnPid, 140L)
        }

        findViewById<View>(R.id.ll_q_3).setSingleClickListener {
            AiAFQuestionOneActivity.goIntent(this, mAiAfWarnPid, 139L)
        }

        findViewById<View>(R.id.ll_q_4).setSingleClickListener {
            AiAFQuestionOneActivity.goIntent(this, mAiAfWarnPid, 135L)
        }

        findViewById<View>(R.id.ll_q_5).setSingleClickListener {
            AiAFQuestionOneActivity.goIntent(this, mAiAfWarnPid, 136L)
        }

        findViewById<View>(R.id.ll_q_6).setSingleClickListener {
            AiAFQuestionOneActivity.goIntent(this, mAiAfWarnPid, 141L)
        }

    }

    /**
     * All three views are routed through onSingleClick, which tells them apart by comparing the
     * clicked view.
     */
    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_no).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yes).setOnClickListener(this)
    }

    /**
     * Requests page 1 with size 30 for the current user between mStartTime and mEndTime. It runs
     * once per activity creation, so the chart is not reloaded when the screen resumes.
     */
    override fun doMoreInOnCreate() {
        mMafaSelectAiAfWInfoPagePersenter.APImafaSelectAiAfWInfoPage(
            1,
            30,
            mUserInfo.pid,
            mStartTime,
            mEndTime
        )
    }

    /**
     * Runs on every resume, so answers changed in the question screens appear when the user comes
     * back here.
     */
    override fun onResume() {
        super.onResume()
        mGetAnswersByQuestionnairePersenter.APIgetAnswersByQuestionnaire(
            mUserInfo.pid,
            mAiAfWarnPid
        )
    }

    /**
     * Both buttons open the questionnaire, passing false for tv_no and true for tv_yes. Both also
     * hide the prompt here, so it stays hidden for the life of this activity.
     */
    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_no)) {
            AiAFQuestionnaireActivity.goIntent(this, mAiAfWarnPid, false)
            findViewById<ConstraintLayout>(R.id.cons_take_medicine).visibility = View.GONE
        } else if (v == findViewById<TextView>(R.id.tv_yes)) {
            AiAFQuestionnaireActivity.goIntent(this, mAiAfWarnPid, true)
            findViewById<ConstraintLayout>(R.id.cons_take_medicine).visibility = View.GONE
        }
    }


    override fun psAPImafaSelectAiAfWInfoPage(datas: PageAIAFLastedInfoBean?) {

        // A null response or empty records hides the chart and skips all chart setup.
        if (datas == null || datas.records.isNullOrEmpty()) {
            findViewById<LineChart>(R.id.line_chart).visibility = View.GONE
            return
        }

        findViewById<LineChart>(R.id.line_chart).visibility = View.VISIBLE

        var mChartHelp = ChartHelp
        mChartHelp.setLineChartNodata(this, findViewById<LineChart>(R.id.line_chart))

        // Reverses the records list in place, so the chart's x order is the opposite of the order
        // received. The first record received is plotted last.
        datas.records.reverse()
        var values = ArrayList<Entry>()

        var xValues = arrayOfNulls<String>(datas.records.size)
        for (i in datas.records.indices) {
            var d = datas.records[i]
            // Uses the index as x and the risk as a percentage as y. For example, the third record
            // with afRisk 0.37 becomes Entry(2.0, 37.0).
            values.add(Entry(i.toFloat(), (d.afRisk * 100).toFloat()))

            var xName = mXFormatTimeUtil.getyyyyMMdd(d.measureTime)
            // Each label is stored at the same index as its entry, which lets the index formatter
            // in updateUI match dates to points.
            xValues[i] = xName
        }

        updateUI(values, xValues)

    }


    override fun psAPIgetAnswersByQuestionnaire(dataList: List<Answer>?) {
        // A null or empty list leaves every row showing its "--" placeholder.
        if (dataList.isNullOrEmpty()) {
            return
        }

        for (d in dataList) {

            // Joins every part of the answer with a trailing space. For example, parts "A" and "B"
            // give "A B ".
            var answerContent = ""
            if (d.answerContentJson != null) {
                for (info in d.answerContentJson) {
                    answerContent += "${info.answerContent} "
                }
            }

            // When several answers share a questionPid, the last one in the list sets the row
            // text.
            if (d.questionPid == 138L) {
                findViewById<View>(R.id.ll_q_1)
                    .findViewById<TextView>(R.id.tv_info).text = answerContent

            } else if (d.questionPid == 140L) {
                findViewById<View>(R.id.ll_q_2)
                    .findViewById<TextView>(R.id.tv_info).text = answerContent

            } else if (d.questionPid == 139L) {
                // Trimming removes the trailing space added by the join before the time text is
                // reformatted with the "yyyy-MM-dd HH:mm" pattern.
                findViewById<View>(R.id.ll_q_3)
                    .findViewById<TextView>(R.id.tv_info).text =
                    mXFormatTimeUtil.getStrTime(answerContent.trim(), "yyyy-MM-dd HH:mm")

            } else if (d.questionPid == 135L) {
                findViewById<View>(R.id.ll_q_4)
                    .findViewById<TextView>(R.id.tv_info).text = answerContent

            } else if (d.questionPid == 136L) {
                findViewById<View>(R.id.ll_q_5)
                    .findViewById<TextView>(R.id.tv_info).text = answerContent

            } else if (d.questionPid == 141L) {
                findViewById<View>(R.id.ll_q_6)
                    .findViewById<TextView>(R.id.tv_info).text = answerContent

            }
        }

    }


    /**
     * Both requests share one loading dialog, and apiType is ignored.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * An error from either request closes the screen, including an answers reload that fails on
     * resume.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        finish()
    }

    /**
     * Business errors are handled the same way as other errors: the message is shown and the
     * activity finishes.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        finish()
    }

    /*
 * 更新折线图数据*/
    private fun updateUI(values: MutableList<Entry>, xValues: Array<String?>) {

        //点击回调
        findViewById<LineChart>(R.id.line_chart).setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight) {
            }

            override fun onNothingSelected() {

            }
        })

        // Integer division means the 2x horizontal zoom applies only from 20 entries up. For
        // example, 19 / 10 = 1, so there is no zoom, while 20 / 10 = 2 zooms in.
        if (values.size / 10 >= 2) {
            findViewById<LineChart>(R.id.line_chart).zoomToCenter(2F, 1F)
        }

        // IndexAxisValueFormatter looks up each x value as an index into xValues, so the labels
        // line up with the Entry x indices built in psAPImafaSelectAiAfWInfoPage.
        var xAxisFormatter = IndexAxisValueFormatter()
        xAxisFormatter.values = xValues //对X轴的值进行重置
        findViewById<LineChart>(R.id.line_chart).xAxis.valueFormatter = xAxisFormatter

        // If the chart already holds a data set, the first set gets the new entries. Both the data
        // and the chart must then be notified, or the chart keeps drawing the old values.
        if (findViewById<LineChart>(R.id.line_chart).data != null && findViewById<LineChart>(R.id.line_chart).data.dataSetCount > 0) {

            var set1 = findViewById<LineChart>(R.id.line_chart).data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            findViewById<LineChart>(R.id.line_chart).data.notifyDataChanged()
            findViewById<LineChart>(R.id.line_chart).notifyDataSetChanged()

            findViewById<LineChart>(R.id.line_chart).animateX(500)
            // Scrolls so the last entry, at index size - 1, comes into view over 600 ms, measured
            // against the right axis.
            findViewById<LineChart>(R.id.line_chart).moveViewToAnimated(
                (values.size - 1).toFloat(),
                0F,
                YAxis.AxisDependency.RIGHT,
                600
            )

        } else {

            //创建折线数据集
            var datas: MutableList<ILineDataSet> = ArrayList()

            //设置数据
            datas.add(
                ChartHelp.setLineStatus(
                    this,
                    values,
                    ContextCompat.getColor(findViewById<LineChart>(R.id.line_chart).context, R.color.c0),
                    ContextCompat.getDrawable(this, R.drawable.chart_fill_drawable)
                )
            )

            //创建LineData对象，加载数据集
            var lineData = LineData(datas)

            // The new data set is styled by ChartHelp.setLineStatus with color c0 and a drawable
            // fill. Setting it here makes the first branch above apply to any later update.
            findViewById<LineChart>(R.id.line_chart).data = lineData

            findViewById<LineChart>(R.id.line_chart).animateX(500)
            findViewById<LineChart>(R.id.line_chart).moveViewToAnimated(
                (values.size - 1).toFloat(),
                0F,
                YAxis.AxisDependency.RIGHT,
                600
            )
        }
    }

}
