/*
 * Static screen that shows the service agreement layout; its only behaviour is closing when back
 * is tapped.
 */
package com.drasavia.health.control.activity.thirdPartyService

import android.widget.ImageView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity

class ThirdPartyServiceProtocolActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_third_party_service_protocol)
    }

    /**
     * The screen shows no data, so these lifecycle hooks have nothing to set up.
     */
    override fun doMoreInOnCreate() {}
    override fun initialization() {}
    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
