/*
 * Shows the history of one measurement type as MPAndroidChart line charts inside a fragment. The
 * type and sub-type come in through getInstance's arguments. initialization reads them, loads the
 * stored user and builds a GetLayoutHistoryPersenter; onLazyLoad, the retry handler and an
 * EventBus event each ask that presenter for the history with the same arguments. Answers come
 * back through the GetLayoutHistoryContract.View callbacks: psAPIgetLayoutHistory routes the rows
 * by type to one of four drawing methods, while the loading and error callbacks drive the
 * LoadingFrameLayout. Each drawing method turns rows into HistoryRecordBean lists, reverses them
 * so the x index matches the list index, and either refills the chart's existing data set or
 * creates a new one.
 */
package com.drasavia.health.control.fragment.mydata

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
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
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.HistoryRecordBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.mydata.GetLayoutHistoryContract
import com.drasavia.health.control.persenter.mydata.GetLayoutHistoryPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpUtil

/**
 * Acts as the view side of GetLayoutHistoryContract. Every callback reaches its widgets through
 * requireView, which throws IllegalStateException when the fragment has no view, so these
 * callbacks depend on arriving while the view exists.
 */
class MyDataChartFragment : BaseFragment(), GetLayoutHistoryContract.View {

    companion object {
        /**
         * Stores the measurement type and sub-type under the keys "myType" and "subType". These
         * keys must match the ones initialization reads, otherwise both fields stay at -1.
         */
        fun getInstance(myType: Int, subType: Int): MyDataChartFragment {
            val fragment = MyDataChartFragment()
            val bundle = Bundle()
            bundle.putInt("myType", myType)
            bundle.putInt("subType", subType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The layout must contain lfl, linechart, linechart2, tv_time, tv_value, tv_time2 and
     * tv_value2, since the methods below look each one up by id on every use.
     */
    override fun setLayout(): Int {
        return R.layout.fragment_mydata_chart
    }

    /**
     * Chooses which fields are read and which drawing method runs. It stays -1 when the bundle is
     * null or lacks the key, and psAPIgetLayoutHistory then draws nothing.
     */
    private var mMyType = -1
    /**
     * Passed unchanged as the third argument of every history request; it plays no part in
     * drawing.
     */
    private var mSubType = -1
    /**
     * Read once in initialization. Its pid is the first argument of every history request, so a
     * request made before initialization would throw UninitializedPropertyAccessException.
     */
    private lateinit var mUserInfo: UserInfoBean
    /**
     * One formatter is shared by all drawing methods: getMMdd5 fills the header time labels and
     * getMMdd3 fills the x-axis labels.
     */
    private val xFormatTimeUtil = XFormatTimeUtil()
    private lateinit var mGetLayoutHistoryPersenter: GetLayoutHistoryPersenter

    /**
     * Registers with EventBus before anything else, so eventBusReceive can run from here until
     * onDestroy unregisters it. EventBus throws if the same instance registers twice, so this must
     * run only once per instance.
     */
    override fun initialization(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        // A null bundle skips both reads and leaves the types at -1.
        bundle?.apply {
            mMyType = this.getInt("myType", -1)
            mSubType = this.getInt("subType", -1)
        }
        mUserInfo = SpUtil.getUserInfo(mContext)
        // The presenter receives this fragment as its view, and its results are handled by the ps
        // callbacks further down.
        mGetLayoutHistoryPersenter = GetLayoutHistoryPersenter(mContext, this)
    }

    /**
     * A retry tap on the error layout repeats the same request as onLazyLoad (pid, 1, mSubType, 1,
     * 50). All three places that request history send identical arguments and must change
     * together.
     */
    override fun bindEvent() {
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mGetLayoutHistoryPersenter.APIgetLayoutHistory(mUserInfo.pid, 1, mSubType, 1, 50)
            }
        })
    }

    /**
     * Gives the first chart its no-data appearance through ChartHelp before any history arrives.
     * linechart2 gets the same treatment only when a second series is drawn.
     */
    override fun onCreateView() {
        val linechart = requireView().findViewById<LineChart>(R.id.linechart)
        ChartHelp.setLineChartNodata(mContext, linechart)
    }

    /**
     * Sends the first request. The answer is handled by psAPIgetLayoutHistory, and the loading and
     * error states by the three callbacks near the end of the class.
     */
    override fun onLazyLoad() {
        mGetLayoutHistoryPersenter.APIgetLayoutHistory(mUserInfo.pid, 1, mSubType, 1, 50)
    }

    /**
     * Unregisters in onDestroy, matching the register call in initialization, so the subscription
     * lasts for the whole fragment lifetime rather than the view's.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * An empty list returns at once and leaves the LoadingFrameLayout as it was. Otherwise the
     * layout is cleared first. A drawing method can still return early when no row passes its
     * filters, which leaves the charts untouched.
     */
    override fun psAPIgetLayoutHistory(datas: List<Map<String, Any>>) {
        if (datas.isEmpty()) {
            return
        }
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        // Types 1 and 2 get two separate charts, and type 8 gets one chart with two lines.
        // A type not listed here, including the default -1, draws nothing.
        when (mMyType) {
            // Types 0, 3 to 7, 9 and 10 share oneLine, which picks its field and unit inside by
            // the same type.
            0 -> oneLine(datas)
            // oneLineBP and oneLineBloodSugar each draw up to two charts, one field per chart.
            1 -> oneLineBP(datas)
            2 -> oneLineBloodSugar(datas)
            3 -> oneLine(datas)
            4 -> oneLine(datas)
            5 -> oneLine(datas)
            6 -> oneLine(datas)
            7 -> oneLine(datas)
            // twoLine draws both fields of type 8 as two data sets on linechart only.
            8 -> twoLine(datas)
            9 -> oneLine(datas)
            10 -> oneLine(datas)
        }
    }

    /**
     * Draws a single line of values, picking the answer field and unit by measurement type.
     */
    private fun oneLine(datas: List<Map<String, Any>>) {
        // Collects only rows whose chosen field exists and passes DataHelp.isNotNullOrNull. Other
        // rows are dropped, so list positions no longer line up with the rows of datas.
        val list = ArrayList<HistoryRecordBean>()
        for (item in datas) {
            // Field and unit per type: 0 reads question2 in kg, 3 reads question1 in %, 4 reads
            // question2 in mmol/L, 5 reads question4 in mmol/L, 6 reads question2 in %, 7 and 9
            // read question1 with the same escaped unit, and 10 reads question3 in mmol/L. Any
            // other type adds nothing, and the method stops at the empty check.
            when (mMyType) {
                0 -> {
                    if (item.containsKey("question2") && DataHelp.isNotNullOrNull(item.get("question2"))) {
                        // entryTime goes through Kotlin's nullable toString. If the key is
                        // missing, get returns null and the formatter receives the text "null".
                        list.add(HistoryRecordBean(item.get("question2").toString(), "kg", item.get("entryTime").toString()))
                    }
                }
                3 -> {
                    if (item.containsKey("question1") && DataHelp.isNotNullOrNull(item.get("question1"))) {
                        list.add(HistoryRecordBean(item.get("question1").toString(), "%", item.get("entryTime").toString()))
                    }
                }
                4 -> {
                    if (item.containsKey("question2") && DataHelp.isNotNullOrNull(item.get("question2"))) {
                        list.add(HistoryRecordBean(item.get("question2").toString(), "mmol/L", item.get("entryTime").toString()))
                    }
                }
                5 -> {
                    if (item.containsKey("question4") && DataHelp.isNotNullOrNull(item.get("question4"))) {
                        list.add(HistoryRecordBean(item.get("question4").toString(), "mmol/L", item.get("entryTime").toString()))
                    }
                }
                6 -> {
                    if (item.containsKey("question2") && DataHelp.isNotNullOrNull(item.get("question2"))) {
                        list.add(HistoryRecordBean(item.get("question2").toString(), "%", item.get("entryTime").toString()))
                    }
                }
                7 -> {
                    if (item.containsKey("question1") && DataHelp.isNotNullOrNull(item.get("question1"))) {
                        list.add(HistoryRecordBean(item.get("question1").toString(), "\u6b21", item.get("entryTime").toString()))
                    }
                }
                9 -> {
                    if (item.containsKey("question1") && DataHelp.isNotNullOrNull(item.get("question1"))) {
                        list.add(HistoryRecordBean(item.get("question1").toString(), "\u6b21", item.get("entryTime").toString()))
                    }
                }
                10 -> {
                    if (item.containsKey("question3") && DataHelp.isNotNullOrNull(item.get("question3"))) {
                        list.add(HistoryRecordBean(item.get("question3").toString(), "mmol/L", item.get("entryTime").toString()))
                    }
                }
            }
        }
        // With no usable row, both the chart and the header are left unchanged.
        if (list.isEmpty()) {
            return
        }

        // The header shows the first row kept, taken before the reverse below. After reversing,
        // that row sits at the last x index, which the final moveViewToAnimated scrolls to.
        requireView().findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(list.get(0).time)
        requireView().findViewById<TextView>(R.id.tv_value).text = list.get(0).title

        val yvalues = ArrayList<Entry>()
        // The labels are indexed by x, because IndexAxisValueFormatter shows the label at index x
        // for each x value. Label i therefore belongs to Entry i.
        val xAxisValues = arrayOfNulls<String>(list.size)
        // Reversing before the entries are built keeps list[i] and the Entry at x = i as the same
        // record, and the selection listener relies on this when it indexes list with e.x. For
        // example, rows A, B, C become C, B, A, so C is plotted at x 0 and A at x 2.
        list.reverse()
        var index = 0
        for (history in list) {
            xAxisValues[index] = (xFormatTimeUtil.getMMdd3(history.time, false))
            // The stored value text must be numeric. Otherwise toFloat throws
            // NumberFormatException and the chart is not updated.
            yvalues.add(Entry(index.toFloat(), history.title.toFloat()))
            index++
        }

        // Tapping a point rewrites the header with that point's time and its value plus unit. The
        // listener is replaced on every redraw, so it reads the list from the latest call.
        requireView().findViewById<LineChart>(R.id.linechart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    // Entries were created at whole-number x, so toInt loses nothing here.
                    val history = list.get(e.x.toInt())
                    requireView().findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(history.time)
                    requireView().findViewById<TextView>(R.id.tv_value).text = history.title+history.unit
                }
            }

            // Clearing a selection leaves the header showing the last tapped point.
            override fun onNothingSelected() {
            }
        })
        // fitScreen clears the zoom and drag left from a previous redraw, so the zoom below does
        // not stack on an older one.
        requireView().findViewById<LineChart>(R.id.linechart).fitScreen()
        // Zoom applies only from 10 points up, and the factor is size / 5 with integer division.
        // For example, 23 points give 4, so about five or six points show at once, while 9 points
        // give 1 and no zoom.
        if (yvalues.size/5 >= 2){
            requireView().findViewById<LineChart>(R.id.linechart).zoomToCenter((yvalues.size/5).toFloat(),1f)
        }
        val formatter = IndexAxisValueFormatter()
        formatter.values = xAxisValues
        requireView().findViewById<LineChart>(R.id.linechart).xAxis.valueFormatter = formatter

        // If the chart already holds data, only the first set's values are swapped, and both the
        // data and the chart are notified, which keeps the earlier styling. Otherwise a new set is
        // built with ChartHelp.setLineStatus, color c0 and chart_fill_drawable.
        if (requireView().findViewById<LineChart>(R.id.linechart).data != null && requireView().findViewById<LineChart>(R.id.linechart).data.dataSetCount > 0) {
            val lineDataSet: LineDataSet = requireView().findViewById<LineChart>(R.id.linechart).data.getDataSetByIndex(0) as LineDataSet
            lineDataSet.values = yvalues
            requireView().findViewById<LineChart>(R.id.linechart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.linechart).notifyDataSetChanged()
        } else {
            val lineDataSets = ArrayList<ILineDataSet>()
            lineDataSets.add(ChartHelp.setLineStatus(mContext, yvalues, ContextCompat.getColor(requireView().findViewById<LineChart>(R.id.linechart).context, R.color.c0),
                    ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)))
            requireView().findViewById<LineChart>(R.id.linechart).data = LineData(lineDataSets)
        }
        // The x animation runs, then the view scrolls over 600 ms so that the last index, the
        // header's record, comes into sight.
        requireView().findViewById<LineChart>(R.id.linechart).animateX(500)
        requireView().findViewById<LineChart>(R.id.linechart).moveViewToAnimated((yvalues.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600);
    }

    /**
     * Draws two lines on one chart; missing values are plotted as 0.
     */
    private fun twoLine(datas: List<Map<String, Any>>) {
        // Header labels, set per type inside the loop. They stay empty for a type without a
        // branch, but then both lists are empty and the method returns.
        var title1 = ""
        var title2 = ""
        val list1 = ArrayList<HistoryRecordBean>()
        val list2 = ArrayList<HistoryRecordBean>()
        // For types 1, 2 and 8, each row adds one entry to both lists, with "0" in place of a
        // missing or rejected value. Both lists therefore have exactly as many entries as datas,
        // and the loop below indexes both with one index on that basis.
        for (item in datas) {
            when (mMyType) {
                1 -> {
                    title1 = "\u6536\u7f29\u538b"
                    title2 = "\u8212\u5f20\u538b"
                    if (item.containsKey("question1") && DataHelp.isNotNullOrNull(item.get("question1"))) {
                        list1.add(HistoryRecordBean(item.get("question1").toString(), "mmHg", item.get("entryTime").toString()))
                    } else{
                        list1.add(HistoryRecordBean("0", "mmHg", item.get("entryTime").toString()))
                    }
                    if (item.containsKey("question2") && DataHelp.isNotNullOrNull(item.get("question2"))) {
                        list2.add(HistoryRecordBean(item.get("question2").toString(), "mmHg", item.get("entryTime").toString()))
                    }else{
                        list2.add(HistoryRecordBean("0", "mmHg", item.get("entryTime").toString()))
                    }
                }
                2 -> {
                    title1 = "\u7a7a\u8179"
                    title2 = "\u9910\u540e2\u5c0f\u65f6"
                    if (item.containsKey("question2") && DataHelp.isNotNullOrNull(item.get("question2"))) {
                        list1.add(HistoryRecordBean(item.get("question2").toString(), "mmol/L\uff08\u7a7a\u8179\uff09", item.get("entryTime").toString()))
                    } else{
                        list1.add(HistoryRecordBean("0", "mmol/L\uff08\u7a7a\u8179\uff09", item.get("entryTime").toString()))
                    }
                    if (item.containsKey("question3") && DataHelp.isNotNullOrNull(item.get("question3"))) {
                        list2.add(HistoryRecordBean(item.get("question3").toString(), "mmol/L\uff08\u9910\u540e2\u5c0f\u65f6\uff09", item.get("entryTime").toString()))
                    } else{
                        list2.add(HistoryRecordBean("0", "mmol/L\uff08\u9910\u540e2\u5c0f\u65f6\uff09", item.get("entryTime").toString()))
                    }
                }
                8 -> {
                    title1 = "\u5c3f\u7d20"
                    title2 = "\u808c\u9150"
                    if (item.containsKey("question1") && DataHelp.isNotNullOrNull(item.get("question1"))) {
                        list1.add(HistoryRecordBean(item.get("question1").toString(), "mmol/L", item.get("entryTime").toString()))
                    } else{
                        list1.add(HistoryRecordBean("0", "mmol/L", item.get("entryTime").toString()))
                    }
                    if (item.containsKey("question2") && DataHelp.isNotNullOrNull(item.get("question2"))) {
                        // The value is built by string concatenation rather than toString, which
                        // gives the same text for a non-null value. The unit comes from the string
                        // resource umol_L.
                        list2.add(HistoryRecordBean("" + item.get("question2"), getString(R.string.umol_L), item.get("entryTime").toString()))
                    } else{
                        list2.add(HistoryRecordBean("0", getString(R.string.umol_L), item.get("entryTime").toString()))
                    }
                }
            }
        }
        // Both lists fill together, so this returns only when the type has no branch in the loop
        // above.
        if (list1.isEmpty() || list2.isEmpty()){
            return
        }
        val yvalues1 = ArrayList<Entry>()
        val yvalues2 = ArrayList<Entry>()
        // The two lists have equal length, so size matches either one and also sizes the label
        // array.
        val size = Math.max(list1.size,list2.size)
        val xAxisValues = arrayOfNulls<String>(size)
        // The header joins both titles with the first row's two values, taken before the reverse,
        // and puts a fixed run of spaces between the pairs.
        requireView().findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(list1.get(0).time)
        requireView().findViewById<TextView>(R.id.tv_value).text = "$title1 " + list1.get(0).title + "     $title2 " + list2.get(0).title

        list1.reverse()
        list2.reverse()
        // After both reversals, record i of each list is plotted at x = i. Empty value text is
        // drawn as 0, the "0" placeholders are plotted as 0, and non-numeric text makes toFloat
        // throw.
        for (i in 0 until Math.max(list1.size,list2.size)){
            val historyRecordBean1 = list1.get(i)
            val historyRecordBean2 = list2.get(i)
            // The x labels come from list1's times only; both entries at one index were built from
            // the same row's entryTime.
            xAxisValues[i] = (xFormatTimeUtil.getMMdd3(historyRecordBean1.time, false))
            yvalues1.add(Entry(i.toFloat(), if(TextUtils.isEmpty(historyRecordBean1.title)) 0f else historyRecordBean1.title.toFloat()))
            yvalues2.add(Entry(i.toFloat(), if(TextUtils.isEmpty(historyRecordBean2.title)) 0f else historyRecordBean2.title.toFloat()))
        }
        // Tapping either line shows both values for that index, since the two sets share the same
        // x positions.
        requireView().findViewById<LineChart>(R.id.linechart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    val history1 = list1.get(e.x.toInt())
                    val history2 = list2.get(e.x.toInt())
                    requireView().findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(history1.time)
                    requireView().findViewById<TextView>(R.id.tv_value).text = "$title1 " + history1.title + "     $title2 " + history2.title
                }
            }

            override fun onNothingSelected() {
            }
        })
        requireView().findViewById<LineChart>(R.id.linechart).fitScreen()
        // Zoom uses the first set's size, which equals the second's. The rule is the same as in
        // oneLine: from 10 points, with a factor of size / 5.
        if (yvalues1.size/5 >= 2){
            requireView().findViewById<LineChart>(R.id.linechart).zoomToCenter((yvalues1.size/5).toFloat(),1f)
        }
        val formatter = IndexAxisValueFormatter()
        formatter.values = xAxisValues
        requireView().findViewById<LineChart>(R.id.linechart).xAxis.valueFormatter = formatter

        // The reuse path reads sets 0 and 1, matching the two sets the else branch creates. New
        // data puts the first set in c0 with chart_fill_drawable and the second in grade_moderate
        // with chart_fill_drawable2.
        if (requireView().findViewById<LineChart>(R.id.linechart).data != null && requireView().findViewById<LineChart>(R.id.linechart).data.dataSetCount > 0) {
            val lineDataSet1: LineDataSet = requireView().findViewById<LineChart>(R.id.linechart).data.getDataSetByIndex(0) as LineDataSet
            val lineDataSet2: LineDataSet = requireView().findViewById<LineChart>(R.id.linechart).data.getDataSetByIndex(1) as LineDataSet
            lineDataSet1.values = yvalues1
            lineDataSet2.values = yvalues2
            requireView().findViewById<LineChart>(R.id.linechart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.linechart).notifyDataSetChanged()
        } else {
            val lineDataSets1 = ArrayList<ILineDataSet>()
            lineDataSets1.add(ChartHelp.setLineStatus(mContext, yvalues1, ContextCompat.getColor(requireView().findViewById<LineChart>(R.id.linechart).context, R.color.c0),
                    ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)))
            lineDataSets1.add(ChartHelp.setLineStatus(mContext, yvalues2, ContextCompat.getColor(requireView().findViewById<LineChart>(R.id.linechart).context, R.color.grade_moderate),
                    ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable2)))
            requireView().findViewById<LineChart>(R.id.linechart).data = LineData(lineDataSets1)
        }
        requireView().findViewById<LineChart>(R.id.linechart).animateX(500)
        // Scrolls to size - 1, the newest index, which both lines share.
        requireView().findViewById<LineChart>(R.id.linechart).moveViewToAnimated((size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600);
    }

    /**
     * Blood sugar: fasting values on the first chart, values two hours after a meal on the second.
     */
    private fun oneLineBloodSugar(datas: List<Map<String, Any>>) {
        // Each field is filtered on its own with DataHelp.isNotNullOrNullorZero, so a row can land
        // in one list, both or neither. The two charts therefore have their own lengths and x
        // labels, which need not match by date.
        val list1 = ArrayList<HistoryRecordBean>()
        val list2 = ArrayList<HistoryRecordBean>()
        for (item in datas) {
            when (mMyType) {
                2 -> {
                    if (item.containsKey("question2") && DataHelp.isNotNullOrNullorZero(item.get("question2"))) {
                        list1.add(HistoryRecordBean(item.get("question2").toString(), "mmol/L\uff08\u7a7a\u8179\uff09", item.get("entryTime").toString()))
                    }
                    if (item.containsKey("question3") && DataHelp.isNotNullOrNullorZero(item.get("question3"))) {
                        list2.add(HistoryRecordBean(item.get("question3").toString(), "mmol/L\uff08\u9910\u540e2\u5c0f\u65f6\uff09", item.get("entryTime").toString()))
                    }
                }
            }
        }
        // Without any first-field value nothing is drawn, not even the second chart, even if list2
        // has entries.
        if (list1.isEmpty()) {
            return
        }
        requireView().findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(list1.get(0).time)
        // The header appends an escaped suffix to the bare value. The tap handler below uses the
        // unit field instead, which holds mmol/L plus the same suffix.
        requireView().findViewById<TextView>(R.id.tv_value).text = list1.get(0).title + "\uff08\u7a7a\u8179\uff09"
        val yvalues = ArrayList<Entry>()
        val xAxisValues = arrayOfNulls<String>(list1.size)
        list1.reverse()
        var index = 0
        for (history in list1) {
            xAxisValues[index] = (xFormatTimeUtil.getMMdd3(history.time, false))
            yvalues.add(Entry(index.toFloat(), history.title.toFloat()))
            index++
        }

        requireView().findViewById<LineChart>(R.id.linechart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    val history = list1.get(e.x.toInt())
                    requireView().findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(history.time)
                    requireView().findViewById<TextView>(R.id.tv_value).text = history.title+history.unit
                }
            }

            override fun onNothingSelected() {
            }
        })
        requireView().findViewById<LineChart>(R.id.linechart).fitScreen()
        if (yvalues.size/5 >= 2){
            requireView().findViewById<LineChart>(R.id.linechart).zoomToCenter((yvalues.size/5).toFloat(),1f)
        }
        val formatter = IndexAxisValueFormatter()
        formatter.values = xAxisValues
        requireView().findViewById<LineChart>(R.id.linechart).xAxis.valueFormatter = formatter

        // Only the first chart is filled here; linechart2 is handled after the list2 check.
        if (requireView().findViewById<LineChart>(R.id.linechart).data != null && requireView().findViewById<LineChart>(R.id.linechart).data.dataSetCount > 0) {
            val lineDataSet: LineDataSet = requireView().findViewById<LineChart>(R.id.linechart).data.getDataSetByIndex(0) as LineDataSet
            lineDataSet.values = yvalues
            requireView().findViewById<LineChart>(R.id.linechart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.linechart).notifyDataSetChanged()
        } else {
            val lineDataSets = ArrayList<ILineDataSet>()
            lineDataSets.add(ChartHelp.setLineStatus(mContext, yvalues, ContextCompat.getColor(requireView().findViewById<LineChart>(R.id.linechart).context, R.color.c0),
                    ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)))
            requireView().findViewById<LineChart>(R.id.linechart).data = LineData(lineDataSets)
        }
        requireView().findViewById<LineChart>(R.id.linechart).animateX(500)
        requireView().findViewById<LineChart>(R.id.linechart).moveViewToAnimated((yvalues.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600);
        // An empty second list leaves linechart2, tv_time2 and tv_value2 untouched, with whatever
        // visibility the layout or an earlier draw gave them.
        if (list2.isEmpty()) {
            return
        }

        // The no-data styling for linechart2 is applied only now, just before the chart is shown.
        ChartHelp.setLineChartNodata(mContext, requireView().findViewById<LineChart>(R.id.linechart2))

        // These three views are switched to visible only once a second series exists.
        requireView().findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_value2).visibility = View.VISIBLE
        requireView().findViewById<LineChart>(R.id.linechart2).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_time2).text = xFormatTimeUtil.getMMdd5(list2.get(0).time)
        requireView().findViewById<TextView>(R.id.tv_value2).text = list2.get(0).title + "\uff08\u9910\u540e2\u5c0f\u65f6\uff09"
        val yvalues2 = ArrayList<Entry>()
        val xAxisValues2 = arrayOfNulls<String>(list2.size)
        // Reversed for the same reason as list1, so list2[i] matches the Entry at x = i on
        // linechart2.
        list2.reverse()
        var index2 = 0
        for (history in list2) {
            xAxisValues2[index2] = (xFormatTimeUtil.getMMdd3(history.time, false))
            yvalues2.add(Entry(index2.toFloat(), history.title.toFloat()))
            index2++
        }
        // linechart2 has its own listener that writes to tv_time2 and tv_value2, so selecting a
        // point on one chart leaves the other chart's header alone.
        requireView().findViewById<LineChart>(R.id.linechart2).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    val history = list2.get(e.x.toInt())
                    requireView().findViewById<TextView>(R.id.tv_time2).text = xFormatTimeUtil.getMMdd5(history.time)
                    requireView().findViewById<TextView>(R.id.tv_value2).text = history.title+history.unit
                }
            }

            override fun onNothingSelected() {
            }
        })
        requireView().findViewById<LineChart>(R.id.linechart2).fitScreen()
        if (yvalues2.size/5 >= 2){
            requireView().findViewById<LineChart>(R.id.linechart2).zoomToCenter((yvalues2.size/5).toFloat(),1f)
        }
        val formatter2 = IndexAxisValueFormatter()
        formatter2.values = xAxisValues2
        requireView().findViewById<LineChart>(R.id.linechart2).xAxis.valueFormatter = formatter2

        // Same reuse-or-create rule as the first chart, applied to linechart2's first data set.
        if (requireView().findViewById<LineChart>(R.id.linechart2).data != null && requireView().findViewById<LineChart>(R.id.linechart2).data.dataSetCount > 0) {
            val lineDataSet2: LineDataSet = requireView().findViewById<LineChart>(R.id.linechart2).data.getDataSetByIndex(0) as LineDataSet
            lineDataSet2.values = yvalues2
            requireView().findViewById<LineChart>(R.id.linechart2).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.linechart2).notifyDataSetChanged()
        } else {
            val lineDataSets = ArrayList<ILineDataSet>()
            lineDataSets.add(ChartHelp.setLineStatus(mContext, yvalues2, ContextCompat.getColor(requireView().findViewById<LineChart>(R.id.linechart2).context, R.color.c0),
                    ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)))
            requireView().findViewById<LineChart>(R.id.linechart2).data = LineData(lineDataSets)
        }
        requireView().findViewById<LineChart>(R.id.linechart2).animateX(500)
        requireView().findViewById<LineChart>(R.id.linechart2).moveViewToAnimated((yvalues2.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600);
    }

    /**
     * Blood pressure: systolic values on the first chart, diastolic values on the second.
     */
    private fun oneLineBP(datas: List<Map<String, Any>>) {
        // Uses the same two-chart layout as oneLineBloodSugar: question1 feeds the first chart and
        // question2 the second, each with mmHg plus its own escaped suffix as the unit.
        val list1 = ArrayList<HistoryRecordBean>()
        val list2 = ArrayList<HistoryRecordBean>()
        for (item in datas) {
            when (mMyType) {
                1 -> {
                    if (item.containsKey("question1") && DataHelp.isNotNullOrNullorZero(item.get("question1"))) {
                        list1.add(HistoryRecordBean(item.get("question1").toString(), "mmHg\uff08\u6536\u7f29\u538b\uff09", item.get("entryTime").toString()))
                    }
                    if (item.containsKey("question2") && DataHelp.isNotNullOrNullorZero(item.get("question2"))) {
                        list2.add(HistoryRecordBean(item.get("question2").toString(), "mmHg\uff08\u8212\u5f20\u538b\uff09", item.get("entryTime").toString()))
                    }
                }
            }
        }
        // No first-field value means no chart at all, including the second one.
        if (list1.isEmpty()) {
            return
        }
        requireView().findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(list1.get(0).time)
        // As with blood sugar, the header uses only the suffix, while taps show the full unit
        // text.
        requireView().findViewById<TextView>(R.id.tv_value).text = list1.get(0).title + "\uff08\u6536\u7f29\u538b\uff09"
        val yvalues = ArrayList<Entry>()
        val xAxisValues = arrayOfNulls<String>(list1.size)
        list1.reverse()
        var index = 0
        for (history in list1) {
            xAxisValues[index] = (xFormatTimeUtil.getMMdd3(history.time, false))
            yvalues.add(Entry(index.toFloat(), history.title.toFloat()))
            index++
        }

        requireView().findViewById<LineChart>(R.id.linechart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    val history = list1.get(e.x.toInt())
                    requireView().findViewById<TextView>(R.id.tv_time).text = xFormatTimeUtil.getMMdd5(history.time)
                    requireView().findViewById<TextView>(R.id.tv_value).text = history.title+history.unit
                }
            }
            override fun onNothingSelected() {
            }
        })
        requireView().findViewById<LineChart>(R.id.linechart).fitScreen()
        if (yvalues.size/5 >= 2){
            requireView().findViewById<LineChart>(R.id.linechart).zoomToCenter((yvalues.size/5).toFloat(),1f)
        }
        val formatter = IndexAxisValueFormatter()
        formatter.values = xAxisValues
        requireView().findViewById<LineChart>(R.id.linechart).xAxis.valueFormatter = formatter

        if (requireView().findViewById<LineChart>(R.id.linechart).data != null && requireView().findViewById<LineChart>(R.id.linechart).data.dataSetCount > 0) {
            val lineDataSet: LineDataSet = requireView().findViewById<LineChart>(R.id.linechart).data.getDataSetByIndex(0) as LineDataSet
            lineDataSet.values = yvalues
            requireView().findViewById<LineChart>(R.id.linechart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.linechart).notifyDataSetChanged()
        } else {
            val lineDataSets = ArrayList<ILineDataSet>()
            lineDataSets.add(ChartHelp.setLineStatus(mContext, yvalues, ContextCompat.getColor(requireView().findViewById<LineChart>(R.id.linechart).context, R.color.c0),
                    ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)))
            requireView().findViewById<LineChart>(R.id.linechart).data = LineData(lineDataSets)
        }
        requireView().findViewById<LineChart>(R.id.linechart).animateX(500)
        requireView().findViewById<LineChart>(R.id.linechart).moveViewToAnimated((yvalues.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600);

        // Stops after the first chart when no row had a second value that passed the check.
        if (list2.isEmpty()) {
            return
        }

        ChartHelp.setLineChartNodata(mContext, requireView().findViewById<LineChart>(R.id.linechart2))
        requireView().findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_value2).visibility = View.VISIBLE
        requireView().findViewById<LineChart>(R.id.linechart2).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_time2).text = xFormatTimeUtil.getMMdd5(list2.get(0).time)
        requireView().findViewById<TextView>(R.id.tv_value2).text = list2.get(0).title + "\uff08\u8212\u5f20\u538b\uff09"
        val yvalues2 = ArrayList<Entry>()
        val xAxisValues2 = arrayOfNulls<String>(list2.size)
        list2.reverse()
        var index2 = 0
        for (history in list2) {
            xAxisValues2[index2] = (xFormatTimeUtil.getMMdd3(history.time, false))
            yvalues2.add(Entry(index2.toFloat(), history.title.toFloat()))
            index2++
        }
        requireView().findViewById<LineChart>(R.id.linechart2).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    val history = list2.get(e.x.toInt())
                    requireView().findViewById<TextView>(R.id.tv_time2).text = xFormatTimeUtil.getMMdd5(history.time)
                    requireView().findViewById<TextView>(R.id.tv_value2).text = history.title+history.unit
                }
            }

            override fun onNothingSelected() {
            }
        })
        requireView().findViewById<LineChart>(R.id.linechart2).fitScreen()
        if (yvalues2.size/5 >= 2){
            requireView().findViewById<LineChart>(R.id.linechart2).zoomToCenter((yvalues2.size/5).toFloat(),1f)
        }
        val formatter2 = IndexAxisValueFormatter()
        formatter2.values = xAxisValues2
        requireView().findViewById<LineChart>(R.id.linechart2).xAxis.valueFormatter = formatter2

        // This branch runs the animation and scroll itself and then returns, so the code after it
        // runs only when new data is built. Both paths end with the same animation and scroll.
        if (requireView().findViewById<LineChart>(R.id.linechart2).data != null && requireView().findViewById<LineChart>(R.id.linechart2).data.dataSetCount > 0) {
            val lineDataSet2: LineDataSet = requireView().findViewById<LineChart>(R.id.linechart2).data.getDataSetByIndex(0) as LineDataSet
            lineDataSet2.values = yvalues2
            requireView().findViewById<LineChart>(R.id.linechart2).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.linechart2).notifyDataSetChanged()
            requireView().findViewById<LineChart>(R.id.linechart2).animateX(500)
            requireView().findViewById<LineChart>(R.id.linechart2).moveViewToAnimated((yvalues2.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600);
            return
        }
        val lineDataSets = ArrayList<ILineDataSet>()
        lineDataSets.add(ChartHelp.setLineStatus(mContext, yvalues2, ContextCompat.getColor(requireView().findViewById<LineChart>(R.id.linechart2).context, R.color.c0),
                ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)))
        requireView().findViewById<LineChart>(R.id.linechart2).data = LineData(lineDataSets)
        requireView().findViewById<LineChart>(R.id.linechart2).animateX(500)
        requireView().findViewById<LineChart>(R.id.linechart2).moveViewToAnimated((yvalues2.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600);
    }

    /**
     * Forwards the presenter's loading flag to BaseFragment's dialog whatever the apiType.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * Request errors show on the LoadingFrameLayout, whose retry tap was wired up in bindEvent.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    /**
     * The business error code is not inspected; only its message is shown, in the same way as a
     * request error.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    /**
     * EventBus delivers this on the main thread, so the request starts from the UI thread, as it
     * does in onLazyLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagMeasure) {
        // Only a tag1 of 7300 triggers a request; any other tag is ignored.
        when (event.tag1) {
            7300 -> {
                // Reload the history after a new measurement
                mGetLayoutHistoryPersenter.APIgetLayoutHistory(mUserInfo.pid, 1, mSubType, 1, 50)
            }
        }
    }
}
