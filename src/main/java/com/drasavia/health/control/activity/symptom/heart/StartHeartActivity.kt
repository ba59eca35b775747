/*
 * Entry point to the heart rhythm flow. If the user's heartRhythmFlag is already set,
 * initialization sends them straight to `HeartActivity`. Otherwise the go button asks the
 * presenter for a questionnaire flag. The returned string decides the next screen: "0" opens
 * `HeartActivity`, "1" opens questionnaire 17, and "2" opens questionnaire 16 followed by 17. The
 * screen finishes after any result or error.
 */
package com.drasavia.health.control.activity.symptom.heart

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.persenter.symptom.GetQuestionnaireFlagIF
import com.drasavia.health.control.persenter.symptom.GetQuestionnaireFlagPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener

class StartHeartActivity : BaseActivity(), OnSingleClickListener,
    GetQuestionnaireFlagIF.View {
    private val mGetQuestionnaireFlagPersenter = GetQuestionnaireFlagPersenter(this, this)

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, StartHeartActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    override fun setContentView() {
        setContentView(R.layout.ac_start_heart)
    }

    override fun initialization() {
        // Skips this intro entirely for users whose flag is set, finishing before any click can be
        // handled.
        if (mUserInfo.heartRhythmFlag){
            HeartActivity.goIntent(this)
            finish()
        }
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_go).setOnClickListener(this)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
            findViewById<ImageView>(R.id.iv_go) ->{
                // Each tap issues a new request; psShowLoading shows or hides the dialog around
                // it.
                mGetQuestionnaireFlagPersenter.APIgetQuestionnaireFlag(mUserInfo.pid)
            }
        }
    }
    override fun psAPIgetQuestionnaireFlag(data: String) {
        // An unmatched value such as "3" starts no screen, but the finish() below still runs.
        when(data){
            "0"->{
                HeartActivity.goIntent(this)
            }
            "1"->{
                QuestionListProgressActivity.goIntent(this,17,needGetUserInfo = true)
            }
            "2"->{
                QuestionListProgressActivity.goIntent(this,16,nextQuestionnairePid = 17,needGetUserInfo = true)
            }
        }
        // Runs after every branch, so this screen never stays under the screen it opened.
        finish()
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Both failure paths show the message and close, returning the user to the previous
        // screen.
        showToast(msg)
        finish()
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        finish()
    }

    override fun doMoreInOnCreate() {
    }
}
