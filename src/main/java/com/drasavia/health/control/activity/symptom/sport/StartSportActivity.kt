/*
 * Intro screen before the sport plan. On creation it asks the presenter for personalized push data
 * with argument 1 and shows the loading layout. The presenter answers through the View callbacks:
 * data fills the title and tip, and errors put the message into the loading layout. Tapping that
 * error view repeats the same request. The button opens the question list with SportActivity's
 * class name and closes this screen.
 */
package com.drasavia.health.control.activity.symptom.sport

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.Sport1Bean
import com.drasavia.health.control.persenter.symptom.GetPrsonalizedPushContarct
import com.drasavia.health.control.persenter.symptom.GetPrsonalizedPushPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_start_sport.*

class StartSportActivity : BaseActivity(), OnSingleClickListener, GetPrsonalizedPushContarct.View {
    // The activity is passed twice, once as context and once as the contract View that receives
    // results.
    private val mGetPrsonalizedPushPersenter = GetPrsonalizedPushPersenter(this, this)

    override fun setContentView() {
        setContentView(R.layout.activity_start_sport)

    }

    override fun initialization() {

    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        bt.setOnClickListener(this)
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // The retry issues the same request, with the same argument, as doMoreInOnCreate.
                mGetPrsonalizedPushPersenter.APIgetPrsonalizedPush(1)
            }

        })

    }

    override fun doMoreInOnCreate() {
        mGetPrsonalizedPushPersenter.APIgetPrsonalizedPush(1)
        lfl.show()
    }


    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == bt) {
            QuestionListProgressActivity.goIntent(this, 23L, SportActivity::class.java.name)
            finish()
        }

    }


    override fun psAPIgetPrsonalizedPush(data: Sport1Bean?) {
        // A null result closes the screen without showing any message.
        if (data == null) {
            finish()
            return
        }

        // Clears the loading or error state before the text is filled in.
        lfl.clear()
        // TextUtils.isEmpty is true for both null and "", so either case gets the fixed default
        // title.
        if (TextUtils.isEmpty(data.title)) {
            tv_title.text = "开启您的运动计划"
        } else {
            tv_title.text = data.title
        }
        tv_info.text = data.tip


    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Network-side and business errors are shown the same way, through the retryable error
        // view.
        lfl.showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, StartSportActivity::class.java))
        }
    }

}
