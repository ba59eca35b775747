package com.drasavia.health.control.activity.login

import android.os.Handler
import com.gyf.immersionbar.BarHide
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.MainHealthWayActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.isDebugPB
import unnamed.SpUtil

class WelcomeActivity : BaseActivity() {

    override fun setContentView() {
        // The bars are hidden before the layout is inflated and hidden again in initialization.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init()
        setContentView(R.layout.activity_welcome)
    }

    override fun doMoreInOnCreate() {

    }

    override fun initialization() {
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    override fun bindEvent() {

    }

    override fun onResume() {
        super.onResume()
        // Every onResume posts a delayed launch, but only the first to run launches and closes the
        // splash. Debug builds wait 500 ms and others wait 2000 ms. The token is only logged, and
        // navigation happens whatever its value.
        Handler().postDelayed(Runnable {
            if (isFinishing) return@Runnable
            val tolen = SpUtil.getTolen(this)
            Jlog.i(TAG,"token："+tolen)
            MainHealthWayActivity.goIntent(this@WelcomeActivity)
            finish()
        }, if (isDebugPB()) 500 else 2000)
    }


}
