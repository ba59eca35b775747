/*
 * Shows a full-screen popup that reports a face detection result: a beauty score turned into a
 * "beats N% of people" sentence with one of three GIFs, plus age, sex, emotion and expression. The
 * constructor's init block builds the window and looks up the views once. showPop then fills them
 * through calculateFraction and shows the window centred on the anchor view. Taps on the retry,
 * complete, age and sex views are forwarded to FaceValueListener. The listener can push edited
 * values back through setAge and setSex, which change the shared mAge, mSex and mTime that
 * clickSet later receives.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.FaceDetectionBean
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import pl.droidsonroids.gif.GifImageView

/**
 * activity supplies the window whose alpha is set back to 1, view is the anchor for
 * showAtLocation, and faceValueListener receives every handled tap.
 */
class FaceValuePop(
    private val activity: Activity,
    private val context: Context,
    private val view: View,
    private val faceValueListener: FaceValueListener
) :
    OnSingleClickListener {

    /**
     * calculateFraction fills these three values, and setAge and setSex overwrite them. The
     * complete button passes mTime and mSex to clickSet, so the default date reaches the listener
     * only if complete is tapped before any of those methods runs.
     */
    private var mAge = 0
    private var mSex = 0
    private var mTime = "1970-01-01"

    /**
     * These lateinit views are assigned only in init(), which the init block calls from the
     * constructor, so they are ready before showPop or the setters can be called.
     */
    private lateinit var popupWindow: PopupWindow
    private lateinit var giv: GifImageView
    private lateinit var ll_age: LinearLayout
    private lateinit var ll_sex: LinearLayout
    private lateinit var tv_face_value: TextView
    private lateinit var tv_health_tip: TextView
    private lateinit var tv_age: TextView
    private lateinit var iv_sex: ImageView
    private lateinit var tv_sex: TextView
    private lateinit var tv_set_my: TextView
    private lateinit var tv_complete: TextView
    private lateinit var tv_agin: TextView

    init {
        init()
    }
    
    override fun onClick(v: View?) {
        super.onClick(v)
    }

    fun init() {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.view_pop_face_detail, null)
        popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources))

        popupWindow.isClippingEnabled = false
        // Dismissing by any path sets the activity window alpha back to 1.
        popupWindow.setOnDismissListener {
            val window = activity.window
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }

        giv = inflate.findViewById(R.id.giv)
        ll_age = inflate.findViewById(R.id.ll_age)
        ll_sex = inflate.findViewById(R.id.ll_sex)
        tv_face_value = inflate.findViewById(R.id.tv_face_value)
        tv_health_tip = inflate.findViewById(R.id.tv_health_tip)
        tv_age = inflate.findViewById(R.id.tv_age)
        iv_sex = inflate.findViewById(R.id.iv_sex)
        tv_sex = inflate.findViewById(R.id.tv_sex)
        tv_agin = inflate.findViewById(R.id.tv_agin)
        tv_complete = inflate.findViewById(R.id.tv_complete)

        tv_agin.setOnClickListener(this)
        tv_complete.setOnClickListener(this)
        ll_age.setOnClickListener(this)
        ll_sex.setOnClickListener(this)



    }

    /**
     * The age and sex rows only report which field was tapped (0 for age, 1 for sex). The new
     * value is expected to come back through setAge or setSex before complete hands over mTime and
     * mSex.
     */
    override fun onSingleClick(v: View) {
        when (v.id) {
            R.id.tv_agin -> faceValueListener.clickAgin()
            R.id.tv_complete -> faceValueListener.clickSet(mTime, mSex)
            R.id.ll_sex -> faceValueListener.clickType(1)
            R.id.ll_age -> faceValueListener.clickType(0)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showPop(faceData: FaceDetectionBean) {

        // Texts, icons and the GIF are filled before showAtLocation, so the popup never appears
        // with stale content.
        calculateFraction(faceData)

        val window = activity.window
        val lp = window.attributes
        lp.alpha = 1f
        window.attributes = lp

        popupWindow.showAtLocation(
            view, Gravity.CENTER, 0, 0
        )
    }

    fun dimmiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun calculateFraction(faceData: FaceDetectionBean) {

        mAge = faceData.age
        // The age is turned into a birth-date string so that mTime has the same form as the value
        // setAge accepts and clickSet delivers.
        mTime = XTimeUtil.getBirthdayYearsByAge(mAge)
        mSex = faceData.sex

        // Only a sex value of 1 counts as male; every other value, including 0 or an unknown code,
        // gets the female icon and label.
        iv_sex.setImageResource(if (mSex == 1) R.mipmap.ic_face_sex_man else R.mipmap.ic_face_sex_woman)
        val sex = if (mSex == 1) "男" else "女"
        val sexTemp = if (mSex == 1) "帅" else "漂亮"

        //赋值：按颜值分数分段显示文案和动图
        when {
            // The score is split into three bands: below 30, from 30 up to but not including 70,
            // and 70 or more. The last band has no upper bound.
            faceData.beauty < 30 -> {
                tv_face_value.text = "您的颜值并未超过大多数人"
                giv.setImageResource(R.mipmap.gif_face_3)
            }
            faceData.beauty >= 30 && faceData.beauty < 70 -> {
                // Scores from 30 to 70 are mapped linearly onto 70 to 95. For example, 30 gives
                // 70, and 50 gives 20 × 0.625 + 70 = 82.5.
                val decimals = MathHelp.retainDecimals(
                    (faceData.beauty - 30) * 0.625 + 70,
                    3
                )
                tv_face_value.text = "你真$sexTemp,颜值超过${decimals}%的人"
                giv.setImageResource(R.mipmap.gif_face_2)
            }
            else -> {
                // For example, a beauty of 80 gives 10 × 0.166 + 95 = 96.66.
                val decimals = MathHelp.retainDecimals(
                    (faceData.beauty - 70) * 0.166 + 95,
                    3
                )
                tv_face_value.text = "哇～,太${sexTemp}了,颜值超过${decimals}%的人"
                giv.setImageResource(R.mipmap.gif_face_1)
            }
        }

        tv_age.text = "$mAge 岁"
        tv_sex.text = sex
        //健康提示
        var faceEmotion: String = when (faceData.emotion) {
            0 -> "无情绪"
            1 -> "愤怒"
            2 -> "厌恶"
            3 -> "恐惧"
            4 -> "高兴"
            5 -> "伤心"
            6 -> "惊讶"
            else -> ""
        }
        var faceExpression: String = when (faceData.expression) {
            0 -> "无表情"
            1 -> "不笑"
            2 -> "微笑"
            3 -> "大笑"
            else -> ""
        }
        tv_health_tip.text = "当前情绪：$faceEmotion \n表情：$faceExpression"

    }

    /**
     * The argument is a birth date rather than an age, and mAge is recomputed from it. Only the
     * age text is refreshed; the beauty sentence is left as it was.
     */
    fun setAge(time: String) {
        mTime = time
        mAge = XTimeUtil.getAgeFromBirthTime(time)
        tv_age.text = "$mAge 岁"
    }

    /**
     * Applies the same 1-means-male rule as calculateFraction. The beauty sentence keeps the
     * wording chosen for the earlier sex.
     */
    fun setSex(sex: Int) {
        mSex = sex
        iv_sex.setImageResource(if (mSex == 1) R.mipmap.ic_face_sex_man else R.mipmap.ic_face_sex_woman)
        tv_sex.text = if (mSex == 1) "男" else "女"
    }

    interface FaceValueListener {
        fun clickAgin()
        fun clickType(type: Int)
        fun clickSet(time: String, sex: Int)
    }
}
