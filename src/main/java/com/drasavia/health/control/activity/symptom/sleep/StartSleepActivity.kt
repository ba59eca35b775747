/*
 * Entry screen for sleep tracking. If the user's sleep flag is set, it forwards straight to
 * SleepActivity and closes. Otherwise it shows a back button and a go button. The go button opens
 * the question list, passing SleepActivity's class name, and then closes this screen.
 */
package com.drasavia.health.control.activity.symptom.sleep

import android.content.Context
import android.content.Intent
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_start_sleep.*

class StartSleepActivity : BaseActivity(), OnSingleClickListener {


    override fun setContentView() {
        setContentView(R.layout.activity_start_sleep)

    }

    override fun initialization() {
        // Sleep tracking already enabled: go straight to the sleep page
        if (mUserInfo.sleepFlag) {
            SleepActivity.goIntent(this)
            // finish() only schedules the close, so the lines below still run on this instance.
            finish()
        }
        iv_back.setImageResource(R.drawable.svg_back_white_left)


    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_go.setOnClickListener(this)

    }

    override fun doMoreInOnCreate() {

    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == iv_go) {
            // The target screen receives SleepActivity's class name as a String. Finishing
            // afterwards keeps this screen out of the back stack.
            QuestionListProgressActivity.goIntent(this, 6L, SleepActivity::class.java.name, 0, 0, true)
            finish()
        }
    }

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, StartSleepActivity::class.java))
        }
    }
}
