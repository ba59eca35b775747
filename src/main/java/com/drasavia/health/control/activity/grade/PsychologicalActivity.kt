/*
 * Shows a psychological grading screen on top of CommonGradingActivity: it hides the base sections
 * that do not apply and shows a happiness card, an anxiety card and a depression score panel. On
 * create it asks the presenter for the user's psychology info, and the answer arrives later
 * through psAPIgetByUserPidPsychologyInfo, which fills the two cards. The psAPIgetLayout2 callback
 * receives a map whose "question1" value picks the depression band. Tapping a card or its button
 * opens the matching questionnaire. The error-retry hook clears the loading layout and requests
 * everything again.
 */
package com.drasavia.health.control.activity.grade

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.data.LatestRiskFactorBean
import com.drasavia.health.control.data.PsychologyInfoBean
import com.drasavia.health.control.persenter.grade.GetByUserPidPsychologyInfoContract
import com.drasavia.health.control.persenter.grade.GetByUserPidPsychologyInfoPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 * Marked deprecated with an empty message, so callers get a warning but no hint of a replacement.
 */
@Deprecated("")
class PsychologicalActivity : CommonGradingActivity() , GetByUserPidPsychologyInfoContract.View, OnSingleClickListener {
    /**
     * Built in init with this activity as both context and view, so it already exists before any
     * lifecycle method runs.
     */
    private val mGetByUserPidPsychologyInfoPersenter: GetByUserPidPsychologyInfoPersenter

    init {
        mGetByUserPidPsychologyInfoPersenter = GetByUserPidPsychologyInfoPersenter(this, this)
    }

    override fun initialization() {
        // Assigned before calling super so that anything inside the base initialization that reads
        // mType already sees this value.
        mType = 6
        super.initialization()
    }

    override fun bindEvent() {
        super.bindEvent()
        // These views all route taps to onSingleClick, but only the text buttons and the
        // RelativeLayout containers match a branch there.
        findViewById<RelativeLayout>(R.id.rl_happy).setOnClickListener(this)
        findViewById<RatingBar>(R.id.ratingbar_happy).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_anxiety).setOnClickListener(this)
        findViewById<RatingBar>(R.id.ratingbar_anxiety).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_happy_go).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_anxiety_go).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_entry).setSingleClickListener {
            showEntryPop()
        }
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // The result is delivered asynchronously to psAPIgetByUserPidPsychologyInfo, using the pid
        // from the inherited mUserInfo.
        mGetByUserPidPsychologyInfoPersenter.APIgetByUserPidPsychologyInfo(mUserInfo.pid)

        // Puts both cards into their placeholder state until the psychology info arrives.
        setAllUIVisiable()
    }

    override fun addIncludeView1(): View {
        // Inflated with a null parent, so the base class is responsible for attaching the view and
        // giving it layout params.
        return LayoutInflater.from(this).inflate(R.layout.include_grading_psychological_1, null)
    }

    override fun addIncludeView2(): View {
        return LayoutInflater.from(this).inflate(R.layout.include_grading_psychological_2, null)
    }

    /**
     * The retry path repeats both loads: this activity's psychology request and the base class's
     * common data through loadConmmonData.
     */
    override fun addOnLflErrorListenter() {
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        mGetByUserPidPsychologyInfoPersenter.APIgetByUserPidPsychologyInfo(mUserInfo.pid)
        loadConmmonData()
    }

    override fun onSingleClick(v: View) {
        // Matches the tapped view by identity against fresh lookups. The Long passed to
        // QuestionListProgressActivity.goIntent selects which questionnaire opens.
        if (v == findViewById<TextView>(R.id.tv_happy_go) || v == findViewById<RelativeLayout>(R.id.rl_happy)) {
            //幸福指数
            QuestionListProgressActivity.goIntent(this, 10L)

        } else if (v == findViewById<TextView>(R.id.tv_anxiety_go) || v == findViewById<RelativeLayout>(R.id.rl_anxiety)) {
            //焦虑指数
            QuestionListProgressActivity.goIntent(this, 11L)
        }
    }

    override fun psAPIgetRiskFactorLatestByFlag(data: LatestRiskFactorBean?) {
        // A null result leaves whatever the screen already shows.
        if (data == null) return
        setLatestRiskFactorData(data)
    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {
        super.psAPIgetLayout2(map)

        // The key must be present, and the value must pass DataHelp.isNotNullOrNull. The casts
        // below assume a Double, so any other number type would throw ClassCastException.
        if (map.containsKey("question1") && DataHelp.isNotNullOrNull(map.get("question1"))) {

            val tvTime = findViewById<TextView>(R.id.tv_time)
            tvTime.text = mXFormatTimeUtil.getMMdd5(map.get("entryTime").toString())

            // Each band includes its upper bound. For example, 12.0 fails <=4 and <=9 and passes
            // <=14, so it shows moderate with ic_expression_2, while 4.5 falls into the mild band.
            // Anything above 19 is severe.
            if ((map.get("question1") as Double) <= 4) {
                findViewById<TextView>(R.id.tv_value).text = "当前没有抑郁症"
                findViewById<TextView>(R.id.tv_advice_depression).text = "请注意自我保重"
                findViewById<ImageView>(R.id.iv_img_depression).setImageResource(R.mipmap.ic_expression_1)
            } else if ((map.get("question1") as Double) <= 9) {
                findViewById<TextView>(R.id.tv_value).text = "轻微抑郁症"
                findViewById<TextView>(R.id.tv_advice_depression).text = "建议咨询心理医生或心理医学工作者"
                findViewById<ImageView>(R.id.iv_img_depression).setImageResource(R.mipmap.ic_expression_2)
            } else if ((map.get("question1") as Double) <= 14) {
                findViewById<TextView>(R.id.tv_value).text = "中度抑郁症"
                findViewById<TextView>(R.id.tv_advice_depression).text = "最好咨询心理医生或心理医学工作者"
                findViewById<ImageView>(R.id.iv_img_depression).setImageResource(R.mipmap.ic_expression_2)
            } else if ((map.get("question1") as Double) <= 19) {
                findViewById<TextView>(R.id.tv_value).text = "中重度抑郁症"
                findViewById<TextView>(R.id.tv_advice_depression).text = "建议咨询心理医生或精神科医生"
                findViewById<ImageView>(R.id.iv_img_depression).setImageResource(R.mipmap.ic_expression_3)
            } else {
                findViewById<TextView>(R.id.tv_value).text = "重度抑郁症"
                findViewById<TextView>(R.id.tv_advice_depression).text = "一定要看心理医生或精神科医生"
                findViewById<ImageView>(R.id.iv_img_depression).setImageResource(R.mipmap.ic_expression_3)
            }
        } else {
            // With no score, the whole group is hidden and tv_time is left as it was.
            val group = findViewById<Group>(R.id.group)
            group.visibility = View.GONE

            findViewById<TextView>(R.id.tv_value).text = "没有数据"
        }
    }

    override fun psAPIgetByUserPidPsychologyInfo(dataList: List<PsychologyInfoBean>?) {
        // A null or empty list resets both cards to their prompt state.
        if (dataList == null || dataList.isEmpty()) {
            setDepressionStatus(false)
            setAnxietyStatus(false)
            return
        }
        // Entries are applied in order, so a later entry of the same type overwrites an earlier
        // one. Types other than 0 and 1 are ignored.
        for (data in dataList) {
            when (data.type) {
                0-> {
                    setDepressionStatus(true)
                    // The max is set before the progress so the magnitude is measured against a
                    // scale of 5.
                    findViewById<RatingBar>(R.id.ratingbar_happy).setMax(5)
                    findViewById<RatingBar>(R.id.ratingbar_happy).setProgress(data.magnitude)
                    findViewById<TextView>(R.id.tv_happy_msg).text = data.remark
                    findViewById<TextView>(R.id.tv_happy_num).text = "幸福指数 ${data.magnitude} 颗星"
                    // A low happiness magnitude maps to ic_expression_3 and a high one to
                    // ic_expression_1. Values outside 0..5 keep the previous image.
                    when (data.magnitude) {
                        0,1 -> findViewById<ImageView>(R.id.iv_happy).setImageResource(R.mipmap.ic_expression_3)
                        2,3 -> findViewById<ImageView>(R.id.iv_happy).setImageResource(R.mipmap.ic_expression_2)
                        4,5 -> findViewById<ImageView>(R.id.iv_happy).setImageResource(R.mipmap.ic_expression_1)
                        else -> {}
                    }
                }
                1-> {
                    setAnxietyStatus(true)
                    findViewById<RatingBar>(R.id.ratingbar_anxiety).setMax(5)
                    findViewById<RatingBar>(R.id.ratingbar_anxiety).setProgress(data.magnitude)
                    findViewById<TextView>(R.id.tv_anxiety_msg).text = data.remark
                    findViewById<TextView>(R.id.tv_anxiety_num).text = "焦虑指数 ${data.magnitude} 颗星"

                    // The mapping is reversed from the happiness card: magnitude 0 or 1 shows
                    // ic_expression_1 and 4 or 5 shows ic_expression_3.
                    when (data.magnitude) {
                        0,1 -> findViewById<ImageView>(R.id.iv_anxiety).setImageResource(R.mipmap.ic_expression_1)
                        2,3 -> findViewById<ImageView>(R.id.iv_anxiety).setImageResource(R.mipmap.ic_expression_2)
                        4,5 -> findViewById<ImageView>(R.id.iv_anxiety).setImageResource(R.mipmap.ic_expression_3)
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 隐藏其他模块，只显示两个心理模块
     */
    private fun setAllUIVisiable() {
        // Hides the base-class target, evaluation and advice sections, leaving only the two
        // included psychological layouts visible.
        findViewById<LinearLayout>(R.id.ll_three_month_target).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
        findViewById<View>(R.id.ll_advice_drug).visibility = View.GONE
        findViewById<View>(R.id.ll_advice_food).visibility = View.GONE
        findViewById<View>(R.id.ll_advice_sport).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_include1).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_include2).visibility = View.VISIBLE


        setDepressionStatus(false)
        setAnxietyStatus(false)
    }

    /**
     * With true, only the button text changes, and the caller fills in the image, message and star
     * count. With false, the query icon and prompt texts are set.
     */
    private fun setDepressionStatus(hasData: Boolean) {
        if (hasData) {
            findViewById<TextView>(R.id.tv_happy_go).text = "再测一测"
        } else {
            findViewById<ImageView>(R.id.iv_happy).setImageResource(R.mipmap.ic_query)
            findViewById<TextView>(R.id.tv_happy_msg).text = "你最近感觉幸福吗？看看你的幸福指数能达到几颗星"
            findViewById<TextView>(R.id.tv_happy_go).text = "马上测试"
            findViewById<TextView>(R.id.tv_happy_num).text = "幸福指数 ？颗星"

        }
    }

    private fun setAnxietyStatus(hasData: Boolean) {
        if (hasData) {
            findViewById<TextView>(R.id.tv_anxiety_go).text = "再测一测"
        } else {
            findViewById<ImageView>(R.id.iv_anxiety).setImageResource(R.mipmap.ic_query)
            findViewById<TextView>(R.id.tv_anxiety_msg).text = "你最近有没有感到焦虑？看看你的焦虑指数有几颗星"
            findViewById<TextView>(R.id.tv_anxiety_go).text = "马上测试"
            findViewById<TextView>(R.id.tv_anxiety_num).text = "焦虑指数 ？颗星"
        }
    }

    /**
     * These three overrides only delegate to the base class and add no behaviour.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        super.psShowLoading(apiType, visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        super.psShowErrorMsg(apiType, msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        super.psBusinessError(apiType, code, msg)
    }

    companion object {
        /**
         * Starts the screen with no extras, because the user comes from the inherited mUserInfo
         * rather than from the intent.
         */
        fun goIntent(context: Context) {
            val intent = Intent(context, PsychologicalActivity::class.java)
            context.startActivity(intent)
        }
    }
}
