/*
 * Fetches the stored user's blood pressure records through a presenter and draws them as two
 * filled curve series on a line chart, with two text fields showing one record's values.
 * onCreateView creates the presenter, requests the data and puts lfl into its loading state. The
 * presenter answers through psAPIbloodPressureList, or through the two error callbacks, which
 * switch lfl to an error view. That view's refresh repeats the same request, so it relies on
 * onCreateView having assigned the presenter. Records are plotted by list index, with formatted
 * entry dates as x labels.
 */
package com.drasavia.health.control.fragment.treechart

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.XAxis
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
import com.drasavia.health.control.data.BloodPressureListBean
import com.drasavia.health.control.persenter.healthtree.BloodPressureListPersenter
import com.drasavia.health.control.persenter.healthtree.bloodPressureListContract
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.fragment_chat_bloodpressure.*

import unnamed.SpUtil

class BloodPressureChartFragmengt : BaseFragment(), OnSingleClickListener, bloodPressureListContract.View {
	companion object {
		fun getInstance(): BloodPressureChartFragmengt {
			return BloodPressureChartFragmengt()
		}
	}
	
	/**
	 * Assigned only in onCreateView; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var mBloodPressureListPersenter: BloodPressureListPersenter
	override fun initialization(savedInstanceState: Bundle?) {
	}
	
	override fun onClick(view: View?) {
		super.onClick(view)
	}
	
	override fun bindEvent() {
		iv_tips.setOnClickListener(this)
		lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
			override fun onLoadingLayoutRefresh() {
				// Repeats exactly the request made in onCreateView, with the same two arguments.
				mBloodPressureListPersenter.APIbloodPressureList(
					SpUtil.getUserInfo(mContext).pid,
					20
				)
			}
		})
	}
	
	override fun onCreateView() {
		mBloodPressureListPersenter = BloodPressureListPersenter(mContext, this)
		mBloodPressureListPersenter.APIbloodPressureList(
			SpUtil.getUserInfo(mContext).pid,
			20
		)
		// The loading state stays until the callback replaces it with lfl.clear, showNoData or
		// showError.
		lfl.show()
	}
	
	override fun onLazyLoad() {
	
	}
	
	override fun setLayout(): Int {
		return R.layout.fragment_chat_bloodpressure
	}
	
	override fun onSingleClick(v: View) {
		when (v) {
			// This branch is empty, so a tap on iv_tips changes nothing here.
			iv_tips -> {}
		}
	}
	
	private val mXFormatTimeUtil = XFormatTimeUtil()
	override fun psAPIbloodPressureList(bloodPressureList: List<BloodPressureListBean>) {
		// An empty list shows the no-data view and leaves the chart untouched.
		if (bloodPressureList.isEmpty()) {
			lfl.showNoData(getString(R.string.no_data))
			return
		}
		// Reverses the caller's list in place. Index 0, shown in the text fields and plotted at x
		// = 0, is then the element that arrived last. The selection listener below reads this same
		// reversed list.
		Collections.reverse(bloodPressureList)
		tv_index_value1.text = "${bloodPressureList[0].question1} mmHg"
		tv_index_value2.text = "${bloodPressureList[0].question2} mmHg"
		val set1 = ArrayList<Entry>()
		val set2 = ArrayList<Entry>()
		// One label per record, aligned with the entry indexes, so the formatter shows label i
		// under x = i.
		val xValues = arrayOfNulls<String>(bloodPressureList.size)
		bloodPressureList.forEachIndexed { index, bloodPressureListBean ->
			xValues[index] = mXFormatTimeUtil.getMMdd(bloodPressureListBean.entryTime)
			set1.add(Entry(index.toFloat(), bloodPressureListBean.question1.toFloat()))
			set2.add(Entry(index.toFloat(), bloodPressureListBean.question2.toFloat()))
		}
		lfl.clear()
		chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
			override fun onValueSelected(e: Entry?, h: Highlight?) {
				if (e!=null){
					// Entries were created with x = index, so truncating e.x to Int gives back the
					// matching record.
					val bloodPressureListBean = bloodPressureList[e.x.toInt()]
					tv_index_value1.text = "${bloodPressureListBean.question1} mmHg"
					tv_index_value2.text = "${bloodPressureListBean.question2} mmHg"
				}
			}
			override fun onNothingSelected() {
			}
		})
		// Uses integer division. With 23 records, 23 / 5 = 4, so the chart starts zoomed 4x
		// horizontally. With 9 records, 9 / 5 = 1, so there is no zoom.
		if (set1.size / 5 >= 2) {
			chart.zoomToCenter((set1.size / 5).toFloat(), 1f)
		}
		chart.setScaleYEnabled(false)
		chart.setScaleXEnabled(true)
		chart.setDoubleTapToZoomEnabled(false)
		
		chart.xAxis.setDrawAxisLine(false)//是否绘制坐标线
		chart.xAxis.setDrawGridLines(false)//是否绘制小表格
		chart.xAxis.setDrawLabels(true)
		chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
		// 一个格子的间隔
		chart.xAxis.granularity = 1f
		chart.xAxis.textSize = 12f
		val formatter = IndexAxisValueFormatter()
		formatter.values = xValues
		chart.xAxis.valueFormatter = formatter
		chart.axisLeft.setDrawGridLines(false)
		chart.axisLeft.setDrawAxisLine(false)
		chart.axisLeft.setDrawLabels(false)
		chart.axisRight.setDrawGridLines(false)
		chart.axisRight.setDrawAxisLine(false)
		chart.axisRight.setDrawLabels(false)
		chart.description = null
		chart.legend.isEnabled=false
		chart.setNoDataText(getString(R.string.no_data))
		// On a later load the existing data sets are reused. This expects data sets 0 and 1, which
		// the else branch creates in that order: series from question1, then from question2.
		if (chart.data != null &&
			chart.data.dataSetCount > 0
		) {
			val set = chart.data.getDataSetByIndex(0) as LineDataSet
			val dataSet2 = chart.data.getDataSetByIndex(1) as LineDataSet
			set.values = set1
			dataSet2.values = set2
			chart.data.notifyDataChanged()
			chart.notifyDataSetChanged()
			chart.animateX(500)
			// Scrolls toward the highest x index. With 23 records that is x = 22.
			chart.moveViewToAnimated(set1.size.toFloat() - 1f, 0f, YAxis.AxisDependency.RIGHT, 600)
		} else {
			val dataSets = ArrayList<ILineDataSet>()
			val bloodPressureLine = setLineStatus(set1, mContext.resources.getColor(R.color.c0), ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable))
			dataSets.add(bloodPressureLine)
			// The second series uses a fixed orange line and its own fill drawable.
			val shrinkageBloodPressureLine = setLineStatus(set2, Color.parseColor("#F08200"), ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable2))
			dataSets.add(shrinkageBloodPressureLine)
			// create a Data object with the datasets
			val data = LineData(dataSets)
			// set data
			chart.data = data
			chart.animateX(500)
			chart.moveViewToAnimated(set1.size.toFloat() - 1f, 0f, YAxis.AxisDependency.RIGHT, 600)
		}
	}
	
	/**
	 * 设置折线图表现状态
	 */
	private fun setLineStatus(entryList: List<Entry>, sharinkageBloodPressureLineColor: Int, sharinkageDrawable: Drawable?): LineDataSet {
		
		val bloodPressureLine = LineDataSet(entryList, "")
		// A freshly built set starts in the library's default LINEAR mode, so this toggle always
		// yields HORIZONTAL_BEZIER.
		bloodPressureLine.mode = if (bloodPressureLine.mode == LineDataSet.Mode.HORIZONTAL_BEZIER) LineDataSet.Mode.LINEAR else LineDataSet.Mode.HORIZONTAL_BEZIER
		bloodPressureLine.color = sharinkageBloodPressureLineColor
		bloodPressureLine.lineWidth = 3f
		bloodPressureLine.setDrawVerticalHighlightIndicator(true) //高亮
		bloodPressureLine.setDrawHorizontalHighlightIndicator(false) //高亮
		bloodPressureLine.highLightColor = mContext.resources.getColor(R.color.c0)
		bloodPressureLine.highlightLineWidth = 2f
		bloodPressureLine.setDrawCircleHole(true)
		// Each point is drawn as a white circle whose hole takes the line's colour (set two lines
		// below).
		bloodPressureLine.setCircleColor(Color.WHITE)
		bloodPressureLine.circleRadius = 6f
		bloodPressureLine.circleHoleRadius = 3f
		bloodPressureLine.setCircleHoleColor(sharinkageBloodPressureLineColor)
		bloodPressureLine.valueTextSize = 14f
		// 填充渐变
		bloodPressureLine.setDrawFilled(true)
		
		// 设置渐变色
		bloodPressureLine.fillDrawable = sharinkageDrawable
		return bloodPressureLine
		
	}
	
	
	/**
	 * The loading state is not driven from here; it comes from lfl.show in onCreateView.
	 */
	override fun psShowLoading(apiType: String, visiable: Boolean) {
	
	}
	
	/**
	 * Both failure paths show the message in lfl, whose refresh listener from bindEvent re-sends
	 * the request.
	 */
	override fun psShowErrorMsg(apiType: String, msg: String) {
		lfl.showError(msg)
	}
	
	override fun psBusinessError(apiType: String, code: String, msg: String) {
		lfl.showError(msg)
	}
}
