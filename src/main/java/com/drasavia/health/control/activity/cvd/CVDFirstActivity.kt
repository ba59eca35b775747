/*
 * The CVD entry screen, built from activity_cvd_first, where the user chooses how to continue.
 * Back, go and cancel each get a single-click listener, and every choice closes this screen. Go
 * opens QuestionListProgressActivity with 1 and CVDResultActivity's class name. Cancel opens
 * CVDResultActivity directly.
 */
package com.drasavia.health.control.activity.cvd

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener

/**
 * @description：CVD
 */
class CVDFirstActivity : BaseActivity(), OnSingleClickListener {

    override fun setContentView() {
        setContentView(R.layout.activity_cvd_first)
    }

    override fun initialization() {

    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
    }

    override fun onSingleClick(v: View) {
        // The click target is matched by identity against views looked up again by id, so a view
        // with none of these ids is ignored.
        when(v){
            findViewById<ImageView>(R.id.iv_back) ->{
                finish()
            }
            findViewById<TextView>(R.id.tv_go) ->{
                QuestionListProgressActivity.goIntent(this,1,CVDResultActivity::class.java.name)
                // Finishing right after the start means going back from the next screen skips this
                // one.
                finish()
            }
            findViewById<TextView>(R.id.tv_cancel) ->{
                CVDResultActivity.goIntent(this)
                finish()
            }
        }
    }


    companion object {

        fun goIntent(context: Context) {
            val intent = Intent(context, CVDFirstActivity::class.java)
            context.startActivity(intent)
        }

    }


}
