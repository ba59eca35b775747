/*
 * Binds HealthManage records into rows built from one shared item layout, choosing which widgets
 * to show for each record. onBindViewHolder first hides every optional view. It then turns on only
 * the views that the record's type needs, so a recycled row never keeps views from its previous
 * record. Two lists assigned from outside are shared by all rows: heightWeightList feeds the line
 * chart through setDataForLineChart, and sportsPlanVoList supplies up to four pictures for sport
 * rows. Both are read at bind time, so rows that were already bound show new lists only after they
 * rebind.
 */
package com.drasavia.health.control.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseAdapter
import com.drasavia.health.control.data.HealthManage
import com.drasavia.health.control.data.HeightWeight
import com.drasavia.health.control.data.SportsPlanVo
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class HealthManageAdapter(val context: Context) :
    BaseAdapter<HealthManage, HealthManageHolder>() {
    /**
     * Weight history for type 2 rows. When it is null or holds fewer than two entries, the row
     * shows the record's icon instead of the chart.
     */
    var heightWeightList: List<HeightWeight>? = null
    /**
     * Pictures for type 3 rows. Only the first four are loaded, and null falls back to the
     * record's icon.
     */
    var sportsPlanVoList: List<SportsPlanVo>? = null

    /**
     * Created on first use, then reused to format every row's date.
     */
    private val mFormatTimeUtil: XFormatTimeUtil by lazy {
        XFormatTimeUtil()
    }
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): HealthManageHolder {
        return HealthManageHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_health_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: HealthManageHolder, position: Int) {
        val model = mDataList[position]
        // Holders are recycled, so every optional view is reset to GONE here, and each branch
        // below re-enables only what it uses.
        holder.tv_desc.visibility = View.GONE
        holder.tv_content.visibility = View.GONE
        holder.iv_center_image.visibility = View.GONE
        holder.tv_data.visibility = View.GONE
        holder.iv_bottom_image.visibility = View.GONE
        holder.ll_sport_container.visibility = View.GONE
        holder.line_chart.visibility = View.GONE
        holder.tv_data_number.visibility = View.GONE
        holder.tv_title.text = model.diseaseGrade
        // diseaseType 7 shows the bottom icon whatever the type is, and a type branch may set the
        // same icon again.
        when (model.diseaseType) {
            7 -> {
                holder.iv_bottom_image.setImageResource(model.icon)
                holder.iv_bottom_image.visibility = View.VISIBLE
            }
        }
        when (model.type) {
            1 -> {
                //只有难度
                holder.tv_desc.text = model.gradeTitle
                holder.tv_desc.visibility = View.VISIBLE
                holder.iv_bottom_image.setImageResource(model.icon)
                holder.iv_bottom_image.visibility = View.VISIBLE
            }
            2 -> {
                //体重
                holder.tv_desc.text = mFormatTimeUtil.getMMdd6(model.createTime)
                holder.tv_desc.visibility = View.VISIBLE
                holder.tv_data_number.text = model.extraData
                holder.tv_data.text = model.additionalText
                holder.tv_data_number.visibility = View.VISIBLE
                holder.tv_data.visibility = View.VISIBLE
                // A single entry would plot one point and no line, so a size of 0 or 1 shows the
                // icon instead.
                if (heightWeightList == null || heightWeightList!!.size <= 1) {
                    holder.iv_bottom_image.setImageResource(model.icon)
                    holder.iv_bottom_image.visibility = View.VISIBLE
                } else {
                    holder.line_chart.visibility = View.VISIBLE
                    setDataForLineChart(holder.line_chart, heightWeightList)
                }
            }
            3 -> {
                //可以解决运动的
                holder.tv_desc.text = mFormatTimeUtil.getMMdd6(model.createTime)
                holder.tv_desc.visibility = View.VISIBLE
                holder.tv_data_number.text = model.extraData
                holder.tv_data.text = model.additionalText
                holder.tv_data_number.visibility = View.VISIBLE
                holder.tv_data.visibility = View.VISIBLE
                holder.ll_sport_container.visibility = View.VISIBLE
                // Only null falls back to the icon. An empty list keeps the container visible,
                // with its children cleared and nothing loaded.
                if (sportsPlanVoList == null) {
                    holder.ll_sport_container.visibility = View.GONE
                    holder.iv_bottom_image.setImageResource(model.icon)
                    holder.iv_bottom_image.visibility = View.VISIBLE
                } else {
                    // Pending Glide loads on the recycled child views are cancelled, so a late
                    // image from this row's previous record cannot appear here.
                    for (i in 0 until holder.ll_sport_container.childCount) {
                        GlideApp.with(context).clear(holder.ll_sport_container.getChildAt(i))
                    }
                    sportsPlanVoList!!.forEachIndexed { index, sportsPlanVo ->
                        if (index > 3) return
                        GlideApp.with(context)
                            .load(sportsPlanVo.picturePath)
                            .into(holder.ll_sport_container.getChildAt(index) as ImageView)
                    }
                }
            }
            4 -> {
                //只有数据
                holder.tv_desc.text = mFormatTimeUtil.getMMdd6(model.createTime)
                holder.tv_desc.visibility = View.VISIBLE
                holder.tv_data_number.text = model.extraData
                holder.tv_data.text = model.additionalText
                holder.tv_data_number.visibility = View.VISIBLE
                holder.tv_data.visibility = View.VISIBLE
            }
            5 -> {
                //有内容和图片
                holder.tv_desc.text = mFormatTimeUtil.getMMdd6(model.createTime)
                holder.tv_desc.visibility = View.VISIBLE
                holder.tv_data_number.text = model.extraData
                holder.tv_data.text = model.additionalText
                holder.tv_data_number.visibility = View.VISIBLE
                holder.tv_data.visibility = View.VISIBLE
                holder.iv_center_image.visibility = View.VISIBLE
                GlideApp.with(context)
                    .load(model.picture)
                    .into(holder.iv_center_image)
            }
            else -> {
                //哪种都不是
                holder.tv_desc.text = mFormatTimeUtil.getMMdd6(model.createTime)
                holder.tv_desc.visibility = View.VISIBLE

                // Here model.picture is shown as text. Null becomes an empty string, so a recycled
                // row's old text is overwritten.
                holder.tv_content.text = model.picture ?: ""
                holder.tv_content.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Plots question2 of each entry, with the list reversed so that its last element gets x = 0.
     * For example, [a, b, c] becomes the points (0, c), (1, b), (2, a).
     */
    private fun setDataForLineChart(chart: LineChart, weightList: List<HeightWeight>?) {
        val values = ArrayList<Entry>()
        weightList?.reversed()?.forEachIndexed { index, heightWeight ->
            values.add(Entry(index.toFloat(), heightWeight.question2))
        }

        // A chart that already has a data set, as on a recycled holder, only gets the values of
        // its first set replaced and the change notified. Otherwise a styled set is built, so that
        // styling happens once per chart.
        if (chart.data != null &&
            chart.data.dataSetCount > 0
        ) {
            val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            set1.notifyDataSetChanged()
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val set1 = LineDataSet(values, "DataSet 1")
            set1.setDrawIcons(false)

            // One color is used for both the line and the circles.
            val fillColor = context.resources.getColor(R.color.c24C4A0)

            set1.color = fillColor
            set1.lineWidth = 2f
            set1.setDrawCircles(true)
            set1.setCircleColor(fillColor)
            //设置圆点的大小
            set1.circleRadius = 4f
            //设置曲线值的圆点是实心还是空心
            set1.setDrawCircleHole(true)
            //设置折线中每个坐标点上是否绘制和坐标点对应的y值
            set1.setDrawValues(false)
            //填充线以下区域
            set1.setDrawFilled(true)
            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                val drawable = ContextCompat.getDrawable(context, R.drawable.fill_trend_chart)
                set1.fillDrawable = drawable
            } else {
                set1.fillColor = Color.BLACK
            }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the datasets

            // create a data object with the datasets
            val data = LineData(dataSets)
            // set data
            chart.data = data
            // The chart is redrawn with the newly attached data.
            chart.invalidate()
        }


    }
}
