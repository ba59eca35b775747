/*
 * Shows a calendar layout with no setup, events or data of its own; callers open it only through
 * goIntent, which passes a type extra and starts it for a result under the caller's request code.
 */
package com.drasavia.health.control.activity.utils

import android.app.Activity
import android.content.Intent
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity

class CalendarActivity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_calendar)
    }

    override fun initialization() {

    }

    override fun doMoreInOnCreate() {

    }

    override fun bindEvent() {

    }

    companion object {
        fun goIntent(activity: Activity, requestCode: Int, type: Int) {
            val intent =
                Intent(activity, CalendarActivity::class.java)
            intent.putExtra("type", type)
            // The result comes back to the calling activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
