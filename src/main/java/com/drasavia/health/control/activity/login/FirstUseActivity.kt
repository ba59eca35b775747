/*
 * Shows a first-use screen whose people counter starts climbing as soon as the screen is created
 * and is later steered to the real total returned by GetAllUserCountPersenter. Setup asks the
 * presenter for that count and requests any permissions from the list below that are not yet
 * granted. The three text buttons lead to the care-risk flow, to login or to the agreement page.
 * Both counter animations go through valueAnimatorChange, which reuses one animator field so that
 * only the latest animation writes to the counter.
 */
package com.drasavia.health.control.activity.login

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.MAFANumberOfPeopleBean
import com.drasavia.health.control.persenter.login.GetAllUserCountContract
import com.drasavia.health.control.persenter.login.GetAllUserCountPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener

import kotlinx.android.synthetic.main.activity_first_use.*

import pub.devrel.easypermissions.EasyPermissions

@Deprecated("")
class FirstUseActivity : BaseActivity(), OnSingleClickListener, GetAllUserCountContract.View {
    private var animator: ValueAnimator? = null
    private val mGetAllUserCountPersenter = GetAllUserCountPersenter(this, this)

    /**
     * Requested together, under request code 1, and only when at least one of them is not yet
     * granted.
     */
    private val permissions: Array<String> = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CHANGE_NETWORK_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.READ_PHONE_STATE
    )

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, FirstUseActivity::class.java))
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_first_use)
    }

    override fun initialization() {
        mGetAllUserCountPersenter.APIgetAllUserCount()
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_request_tips), 1, *permissions)
        }

    }

    override fun bindEvent() {
        tv_go_now.setOnClickListener(this)
        tv_has_account.setOnClickListener(this)
        tv_user_agreement.setOnClickListener(this)

    }

    override fun doMoreInOnCreate() {
        // Climbs from 10000 to 950000 over 10 seconds unless the count response cancels it first.
        valueAnimatorChange(10000, 950000)

    }

    override fun onSingleClick(v: View) {
        if (v == tv_go_now) {
            ChooseCareRiskActivity.goIntent(this)
        } else if (v == tv_has_account) {
            LoginActivity.goIntent(this)
        } else if (v == tv_user_agreement) {
            ShowH5Activity.goIntent(
                this,
                "....",
                "https://www.app.example/h5/privacyHealthControl.html",
                "https://www.app.example/h5/privacyHealthControl.html",
                "",
                false
            )

        }
    }


    override fun psAPIgetAllUserCount(data: MAFANumberOfPeopleBean) {
        // Starts from whatever number the counter shows at that moment, so the display moves on
        // without a jump. For example, if it reads 412000 and allCount is 5000, the counter
        // decelerates from 412000 down to 5000 over 2 seconds.
        valueAnimatorChange(2000, tv_number_of_people.text.toString().toInt(), data.allCount.toInt())
    }

    /**
     * 动态更改显示的人数数值
     */
    private fun valueAnimatorChange(duration: Long, vararg values: Int) {
        // Cancelling the old animator first stops its update listener from overwriting the text
        // while the new animation runs.
        if (animator != null) {
            animator?.cancel()

        }

        animator = ValueAnimator.ofInt(*values).setDuration(duration);
        animator?.interpolator = DecelerateInterpolator()



        animator!!.addUpdateListener {

            // animatedValue is the Int interpolated between the given values and is written as
            // plain digits, which psAPIgetAllUserCount later parses back with toInt.
            tv_number_of_people.text = it.animatedValue.toString()


        }
        animator!!.start()
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }
}
