/*
 * Plots atrial fibrillation risk over time. setRiskData stores the bean and triggers a redraw, and
 * onDraw does all the work. It draws the overall risk title and sizes a plot area with a grid and
 * percentage labels. Each warning with a readable measureTime then becomes a point, sorted by
 * time. Time maps linearly to x, over a range widened to cover every point, and risk 0..1 maps to
 * y. A polyline joins the points, and dots coloured by warning level are drawn on top.
 */
package com.drasavia.health.control.utils.view.xjw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.drasavia.health.control.data.AiAfWarnBean
import com.drasavia.health.control.utils.view.PixelChange
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 房颤风险趋势图：横轴为 startTime~endTime，纵轴为风险概率 0~100%。
 * 每条预警（warnVoList）按测量时间画一个点并连线，点的颜色表示预警等级；左上角是整段时间的风险概率。
 */
class RiskTrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val mAxisTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = PixelChange.sp2px(context, 10f)
    }
    private val mTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = PixelChange.sp2px(context, 13f)
    }
    private val mGridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#EEF0F5")
        strokeWidth = PixelChange.dp2px(context, 1f).toFloat()
    }
    private val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E9E80")
        style = Paint.Style.STROKE
        strokeWidth = PixelChange.dp2px(context, 2f).toFloat()
    }
    private val mPointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath = Path()
    private val mPointRadius = PixelChange.dp2px(context, 4f).toFloat()
    private val mPadding = PixelChange.dp2px(context, 12f).toFloat()

    /**
     * The formats are reused across draws. SimpleDateFormat is not thread-safe, and here it is
     * touched only from onDraw.
     */
    private val mParseFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    private val mParseFormatDay = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val mAxisFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

    private var mData: AiAfWarnBean? = null

    fun setRiskData(data: AiAfWarnBean) {
        mData = data
        invalidate()
    }

    /**
     * Tries the minute pattern first. A date-only string fails it and is then read as midnight of
     * that day, in the default time zone. Null, empty or unreadable input gives null, and that
     * warning is dropped.
     */
    private fun parse(time: String?): Date? {
        if (time.isNullOrEmpty()) return null
        return try {
            mParseFormat.parse(time)
        } catch (e: ParseException) {
            try {
                mParseFormatDay.parse(time)
            } catch (e2: ParseException) {
                null
            }
        }
    }

    /**
     * Only levels 2 and 3 have their own colours; every other level gets the default.
     */
    private fun levelColor(level: Int): Int = when (level) {
        2 -> Color.parseColor("#FA6400")
        3 -> Color.parseColor("#E02020")
        else -> Color.parseColor("#F7B500")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = mData
        // Subtracting the negative ascent puts the top of the title text at mPadding.
        val titleBaseline = mPadding - mTitlePaint.fontMetrics.ascent
        if (data != null) {
            // afRisk is scaled by 100 and rounded, so 0.456 shows as 46%.
            canvas.drawText("房颤风险 ${Math.round(data.afRisk * 100)}%", mPadding, titleBaseline, mTitlePaint)
        }

        // 绘图区域：左侧留出纵轴文字，底部留出时间文字
        val axisTextHeight = mAxisTextPaint.fontMetrics.descent - mAxisTextPaint.fontMetrics.ascent
        // The plot leaves room on the left for the widest label, "100%", plus half a padding gap.
        val left = mPadding + mAxisTextPaint.measureText("100%") + mPadding / 2
        val right = width - mPadding
        val top = titleBaseline + mPadding
        val bottom = height - mPadding - axisTextHeight - mPadding / 2
        // A view too small for a plot area shows only the title.
        if (right <= left || bottom <= top) return

        // 横向网格线和纵轴刻度 0%、25%、50%、75%、100%
        for (i in 0..4) {
            // i = 0 is the bottom (0%) and i = 4 the top (100%). With top 40 and bottom 240, the
            // lines fall at y = 240, 190, 140, 90 and 40.
            val y = bottom - (bottom - top) * i / 4f
            canvas.drawLine(left, y, right, y, mGridPaint)
            val label = "${i * 25}%"
            // Each label ends half a padding left of the plot and is vertically centred on its
            // grid line.
            canvas.drawText(label, left - mPadding / 2 - mAxisTextPaint.measureText(label),
                y - (mAxisTextPaint.fontMetrics.ascent + mAxisTextPaint.fontMetrics.descent) / 2, mAxisTextPaint)
        }

        // Without data, the empty grid still shows.
        if (data == null) return
        // 有时间的预警按时间排序
        val points = data.warnVoList.mapNotNull { vo -> parse(vo.measureTime)?.let { Pair(it.time, vo) } }
            .sortedBy { it.first }
        // When no warning has a readable time, a centred hint replaces the chart and no time
        // labels are drawn.
        if (points.isEmpty()) {
            val tip = "暂无预警数据"
            canvas.drawText(tip, (left + right - mAxisTextPaint.measureText(tip)) / 2, (top + bottom) / 2, mAxisTextPaint)
            return
        }
        // startTime and endTime set the range, falling back to the first and last points. The
        // range is then widened so no point falls outside: a start of 10:00 with a first point at
        // 09:30 becomes 09:30.
        var startMs = parse(data.startTime)?.time ?: points.first().first
        var endMs = parse(data.endTime)?.time ?: points.last().first
        startMs = minOf(startMs, points.first().first)
        endMs = maxOf(endMs, points.last().first)
        // Span is zero when all points share one time and the range adds nothing; xOf then centres
        // them.
        val span = (endMs - startMs).toFloat()

        // 横轴起止时间
        val textY = height - mPadding - mAxisTextPaint.fontMetrics.descent
        val startLabel = mAxisFormat.format(Date(startMs))
        val endLabel = mAxisFormat.format(Date(endMs))
        canvas.drawText(startLabel, left, textY, mAxisTextPaint)
        canvas.drawText(endLabel, right - mAxisTextPaint.measureText(endLabel), textY, mAxisTextPaint)

        // Example: with left 50, right 350 and a 10 h span, a point 2.5 h in lands at x = 125.
        fun xOf(ms: Long) = if (span <= 0f) (left + right) / 2 else left + (right - left) * (ms - startMs) / span
        // Risk is clamped to 0..1, so values outside that range sit on the bottom or top line.
        fun yOf(risk: Double) = bottom - (bottom - top) * risk.coerceIn(0.0, 1.0).toFloat()

        // The path is a reused field, so it must be cleared before each draw.
        mPath.reset()
        points.forEachIndexed { index, (ms, vo) ->
            val x = xOf(ms)
            val y = yOf(vo.afRisk)
            // The first point starts the polyline; each later one extends it.
            if (index == 0) mPath.moveTo(x, y) else mPath.lineTo(x, y)
        }
        canvas.drawPath(mPath, mLinePaint)
        // Dots are drawn after the line so they cover its joints.
        points.forEach { (ms, vo) ->
            mPointPaint.color = levelColor(vo.level)
            canvas.drawCircle(xOf(ms), yOf(vo.afRisk), mPointRadius, mPointPaint)
        }
    }
}
