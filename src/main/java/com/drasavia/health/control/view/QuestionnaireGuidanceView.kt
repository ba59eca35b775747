package com.drasavia.health.control.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.healthway.HomeHealthPlanActivity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity
import com.drasavia.health.control.activity.symptom.heart.HeartActivity
import com.drasavia.health.control.activity.symptom.old.BloodSugarSymptomActivity
import com.drasavia.health.control.activity.symptom.old.PsychologicalSymptomActivity
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity
import com.drasavia.health.control.base.BaseModuleView
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.HealthGuidanceBean
import com.drasavia.health.control.data.Status
import com.drasavia.health.control.fragment.HomeFragment
import com.drasavia.health.control.fragment.HomeViewModel
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.OnLoginSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange

/**
 * Home card that guides the user to the next step (home/healthGuidance): picture, title, text and
 * a button. The whole card is hidden until a guidance arrives. Every finished request, success or
 * error, is reported through [OnRefreshEndListener.end], which ends the home pull-to-refresh.
 *
 * guideJumpType picks the target and guideParam its argument, with the numbering the grading
 * pop uses for its jump types: 2 opens the module of risk category 1..7, 3 the questionnaire with
 * that id, 6 the health plan foreword with that flag. Any other type opens guideParam as a web
 * page when it is a link. The background comes from HomeViewModel.guideBgMap by the same two keys.
 */
class QuestionnaireGuidanceView(context: Context, attrs: AttributeSet?) : BaseModuleView(context, attrs),
    OnLoginSingleClickListener {

    interface OnRefreshEndListener {
        fun end()
    }

    companion object {
        const val TAG = "QuestionnaireGuidanceView"
    }

    private lateinit var viewModel: HomeViewModel
    private var mOnRefreshEndListener: OnRefreshEndListener? = null
    private var mGuidance: HealthGuidanceBean? = null

    private val llCard = LinearLayout(context)
    private val ivPicture = ImageView(context)
    private val tvTitle = TextView(context)
    private val tvContent = TextView(context)
    private val tvButton = TextView(context)

    init {
        val padding = PixelChange.dp2px(context, 15f)
        llCard.orientation = LinearLayout.VERTICAL
        llCard.setPadding(padding, padding, padding, padding)

        ivPicture.adjustViewBounds = true
        ivPicture.scaleType = ImageView.ScaleType.CENTER_CROP
        llCard.addView(ivPicture, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        tvTitle.textSize = 17f
        tvTitle.paint.isFakeBoldText = true
        llCard.addView(tvTitle)

        tvContent.textSize = 14f
        tvContent.setPadding(0, padding / 3, 0, padding / 3)
        llCard.addView(tvContent)

        tvButton.textSize = 15f
        tvButton.gravity = Gravity.CENTER
        tvButton.setPadding(padding, padding / 3, padding, padding / 3)
        llCard.addView(tvButton, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END
        })

        addView(llCard, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = View.GONE
    }

    fun initData(fragment: HomeFragment, listener: OnRefreshEndListener) {
        mOnRefreshEndListener = listener
        llCard.setOnClickListener(this)
        tvButton.setOnClickListener(this)
        viewModel = ViewModelProviders.of(fragment).get(HomeViewModel::class.java)
        viewModel.healthGuidanceBean.observe(fragment, Observer(this::onHealthGuidanceChanged))
        // The guidance is not tied to a user, so it is fetched whether or not anyone is logged in.
        viewModel.APIhealthGuidance(context)
    }

    fun refreshData() {
        viewModel.APIhealthGuidance(context)
    }

    private fun onHealthGuidanceChanged(result: ApiResult<HealthGuidanceBean>?) {
        when (result?.status) {
            Status.SUCCESS -> {
                bindGuidance(result.data)
                mOnRefreshEndListener?.end()
            }
            Status.ERROR -> {
                // The previous guidance, if any, stays on screen.
                Jlog.e(TAG, "healthGuidance: ${result.message}")
                mOnRefreshEndListener?.end()
            }
            Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    private fun bindGuidance(data: HealthGuidanceBean?) {
        mGuidance = data
        if (data == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        tvTitle.text = data.guideTitle
        tvContent.text = data.guideContent
        tvButton.text = data.guideButton
        tvButton.visibility = if (TextUtils.isEmpty(data.guideButton)) View.GONE else View.VISIBLE

        if (TextUtils.isEmpty(data.guidePicture)) {
            ivPicture.visibility = View.GONE
        } else {
            ivPicture.visibility = View.VISIBLE
            GlideApp.with(context).load(data.guidePicture).into(ivPicture)
        }

        // A coloured background gets white text; without one the card stays plain with dark text.
        val bg = viewModel.guideBgMap[data.guideJumpType]?.get(data.guideParam)
        val textColor = if (bg != null) Color.WHITE else Color.parseColor("#333333")
        if (bg != null) {
            llCard.setBackgroundResource(bg)
        } else {
            llCard.setBackgroundColor(Color.WHITE)
        }
        tvTitle.setTextColor(textColor)
        tvContent.setTextColor(textColor)
        tvButton.setTextColor(textColor)
    }

    override fun onSingleClick(v: View) {
        val data = mGuidance ?: return
        when (data.guideJumpType) {
            2 -> {
                // Risk categories, numbered as in the grading pop.
                when (data.guideParam.toIntOrNull()) {
                    1 -> StartBFActivity.goIntent(context)
                    2 -> BloodSugarSymptomActivity.goIntent(context)
                    3 -> StartBPActivity.goIntent(context)
                    4 -> BMIActivity.goIntent(context)
                    5 -> HeartActivity.goIntent(context)
                    6 -> SleepActivity.goIntent(context)
                    7 -> PsychologicalSymptomActivity.goIntent(context)
                }
            }
            3 -> {
                data.guideParam.toLongOrNull()?.let {
                    QuestionListProgressActivity.goIntent(context, it)
                }
            }
            6 -> {
                data.guideParam.toIntOrNull()?.let {
                    HomeHealthPlanActivity.goIntent(context, it)
                }
            }
            else -> {
                if (data.guideParam.startsWith("http")) {
                    ShowH5Activity.goIntent(context, data.guideTitle, data.guideParam, data.guideParam, data.guideContent, false)
                }
            }
        }
    }
}
