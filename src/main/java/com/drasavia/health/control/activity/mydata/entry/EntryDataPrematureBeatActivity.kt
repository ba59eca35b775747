/*
 * A deprecated entry screen for premature beats that puts a text input into the shared entry
 * layout and opens the soft keyboard once the view is built. onTipsClick and onSubmitClick are
 * empty, so nothing is submitted.
 */
package com.drasavia.health.control.activity.mydata.entry

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.drasavia.health.control.R

@Deprecated(message = "暂时不用")
class EntryDataPrematureBeatActivity : CommonEntryDataActivity() {

    companion object {

        /**
         * Passes no extras, so the page type read in initialization falls back to 0 when the
         * screen is opened through here.
         */
        fun goIntent(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EntryDataPrematureBeatActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initialization() {

        mPageType = intent.getIntExtra("pageType", 0)
        super.initialization()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        initUi()
    }

    private fun initUi() {
        val mView =
            LayoutInflater.from(this).inflate(R.layout.include_entry_premature_beat_data, null)
        findViewById<LinearLayout>(R.id.ll_include).addView(mView)
        findViewById<TextView>(R.id.tv_back).text =
            "${getString(R.string.entry)}${getString(R.string.premature_beat)}"
        val editText = mView.findViewById<EditText>(R.id.et_input)
        //页面显示了就弹出软键盘
        showKeyboard(editText, false)
    }

    override fun onTipsClick() {

    }

    override fun onSubmitClick() {
    }
}
