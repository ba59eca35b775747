/*
 * Entry screen for the blood fat feature. A user whose bloodFatFlag is set is sent straight to
 * BloodFatActivity. Anyone else chooses tv_go, which opens the questionnaire, or tv_go2, which
 * opens BloodFatActivity directly. Every forward path finishes this screen.
 */
package com.drasavia.health.control.activity.symptom.bf

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener

class StartBFActivity : BaseActivity(), OnSingleClickListener {

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, StartBFActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_start_bf)
    }

    override fun initialization() {
        // Runs during initialization, so a flagged user is forwarded without having to tap
        // anything. Because this screen finishes, back from BloodFatActivity does not return here.
        if (mUserInfo.bloodFatFlag) {
            BloodFatActivity.goIntent(this)
            finish()
        }
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go2).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
    }

    override fun onSingleClick(v: View) {
        // The clicked view is compared with findViewById results. A view that matches no branch
        // does nothing.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            findViewById<TextView>(R.id.tv_go) -> {
                // Passes BloodFatActivity's class name to the questionnaire, together with 2L and
                // needGetUserInfo = true. This screen is finished so back does not return to it.
                QuestionListProgressActivity.goIntent(
                    this,
                    2L, BloodFatActivity::class.java.name, needGetUserInfo = true
                )
                finish()

            }

            findViewById<TextView>(R.id.tv_go2) -> {
                // Skips the questionnaire and opens the record screen directly, finishing this
                // screen as the other path does.
                BloodFatActivity.goIntent(this)
                finish()
            }
        }
    }
}
