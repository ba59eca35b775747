/*
 * Entry screen for BMI. A user whose bmiFlag is set is forwarded to BMIActivity during
 * initialization; anyone else gets there by tapping tv_go. Both routes finish this screen, so back
 * from BMIActivity does not land here.
 */
package com.drasavia.health.control.activity.symptom.bmi

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener

class StartBMIActivity : BaseActivity(), OnSingleClickListener {

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, StartBMIActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_start_bmi)
    }

    override fun initialization() {
        // doMoreInOnCreate is empty, so this flag check is the only step this screen takes on its
        // own.
        if (mUserInfo.bmiFlag) {
            BMIActivity.goIntent(this)
            finish()
        }
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            findViewById<TextView>(R.id.tv_go) -> {
                BMIActivity.goIntent(this)
                // Finishing here keeps this start screen out of the back stack once BMIActivity is
                // open.
                finish()
            }

        }
    }
}
