/*
 * Shows a blood pressure start screen that offers going back, opening EntryDataTwoActivity, or
 * opening BloodPressureActivity, and closes itself on each choice. If the user info already has
 * bloodPressureFlag set, it opens BloodPressureActivity at once.
 */
package com.drasavia.health.control.activity.symptom.bp

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener

class StartBPActivity : BaseActivity(), OnSingleClickListener {
    override fun setContentView() {
        setContentView(R.layout.activity_start_bp)
    }

    override fun initialization() {
        // Calling finish after the redirect removes this screen from the back stack, so Back from
        // BloodPressureActivity does not return here.
        if (mUserInfo.bloodPressureFlag) {
            BloodPressureActivity.goIntent(this)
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
        // The clicked view is matched by comparing it with each view looked up again by id.
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_go)) {
            EntryDataTwoActivity.goIntent(this, 0, 0)
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_go2)) {
            BloodPressureActivity.goIntent(this)
            finish()
        }
    }

    companion object {
        /**
         * The intent carries no extras, so the screen depends only on the current user info.
         */
        fun goIntent(context: Context) {
            val intent = Intent(context, StartBPActivity::class.java)
            context.startActivity(intent)
        }
    }
}
