/*
 * Shows a heart summary screen. On start it asks the presenter for the disease list of the user in
 * `mUserInfo`. The callback then fills a flex layout with one bold chip for each disease that has
 * a non-empty name and a status of 1. The back button only closes the screen. The other two
 * buttons open `HeartActivity` or questionnaire 18 and then close this screen. The loading and
 * error callbacks are left empty, so a failed request leaves the layout blank.
 */
package com.drasavia.health.control.activity.symptom.heart

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.UserDiseaseBean
import com.drasavia.health.control.persenter.symptom.UserGetDataByUserPidIF
import com.drasavia.health.control.persenter.symptom.UserGetDataByUserPidPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.view.PixelChange

class HeartSummaryActivity : BaseActivity(), OnSingleClickListener,
    UserGetDataByUserPidIF.View {
    /**
     * Built when the activity is constructed, with this activity passed as both arguments; its
     * result arrives in psAPIuserGetDataByUserPid.
     */
    private val mUserGetDataByUserPidPersenter = UserGetDataByUserPidPersenter(this, this)

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, HeartSummaryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        // The qualified super call picks OnSingleClickListener's onClick over any other inherited
        // implementation, which Kotlin requires when more than one supertype supplies the method.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun setContentView() {
        setContentView(R.layout.ac_heart_summary)
    }

    override fun initialization() {
        // Only starts the request; the chip layout stays empty until the callback runs.
        mUserGetDataByUserPidPersenter.APIuserGetDataByUserPid(mUserInfo.pid)
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_later).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_af).setOnClickListener(this)
    }

    override fun onSingleClick(v: View) {
        // Matches the clicked view against views looked up by id each time; a view that matches no
        // branch does nothing.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
            findViewById<TextView>(R.id.tv_later)->{
                HeartActivity.goIntent(this)
                finish()
            }
            findViewById<TextView>(R.id.tv_af)->{
                // Passes HeartActivity's class name along with 18, then closes, so this summary is
                // not left on the back stack.
                QuestionListProgressActivity.goIntent(this,18,HeartActivity::class.java.name)
                finish()
            }
        }
    }

    /**
     * Builds one chip with 20dp horizontal and 5dp vertical padding and a 2dp margin on every
     * side, so two neighbouring chips sit 4dp apart.
     */
    private fun addHarm(content:String){
        val padHor = PixelChange.dp2px(this,20f)
        val padVer = PixelChange.dp2px(this,5f)
        val tv_Margin = PixelChange.dp2px(this,2f)
        val textView = TextView(this)
        textView.text = content
        textView.setTextColor(ContextCompat.getColor(this,R.color.c6))
        textView.textSize = 14f
        textView.paint.apply {
            // Adds fake bold while keeping the other paint flags.
            flags = flags or Paint.FAKE_BOLD_TEXT_FLAG
        }
        textView.setBackgroundResource(R.drawable.c32_r5)
        textView.setPadding(padHor,padVer,padHor,padVer)
        findViewById<FlexboxLayout>(R.id.fb).addView(textView)
        // The layout params exist only after addView, which gives the child FlexboxLayout params;
        // they are edited and then assigned back so the margins take effect.
        val layoutParam = textView.layoutParams as FlexboxLayout.LayoutParams
        layoutParam.setMargins(tv_Margin,tv_Margin,tv_Margin,tv_Margin)
        textView.layoutParams = layoutParam
    }

    override fun psAPIuserGetDataByUserPid(data: UserDiseaseBean?) {
        // Clearing first keeps a repeated callback from duplicating chips; null data leaves the
        // layout empty.
        findViewById<FlexboxLayout>(R.id.fb).removeAllViews()
        data?.let {
            for (vo in it.diseaseVoList){
                // For example, the entries ("A", 1), ("", 1) and ("B", 0) yield a single chip,
                // "A".
                if (!TextUtils.isEmpty(vo.diseaseName) && vo.diseaseStatus == 1){
                    addHarm(vo.diseaseName)
                }
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
    }

    override fun doMoreInOnCreate() {
    }
}
