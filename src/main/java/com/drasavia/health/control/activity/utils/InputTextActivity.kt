/*
 * Lets the user edit one value and return it to the calling activity. goIntent packs the title,
 * the starting text, a hint, a keyboard type code and a length cap into extras; initialization
 * reads them back, sets the keyboard, hint, starting text and filter, and shows the OK button in a
 * disabled style. A text watcher makes OK live on the first change, and pressing it returns the
 * text with result code 20191 under the extra "activityResultStringExtra". The back arrow just
 * finishes with no result set.
 */
package com.drasavia.health.control.activity.utils

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_input_text.*

class InputTextActivity : BaseActivity(), OnSingleClickListener {
    // Shown as the back label text, not as the window title.
    private var title = ""
    private var oldText = ""
    private var tips = ""
    // 0 digits, 1 decimal number, 2 plain text; any other value leaves the layout's own input
    // type.
    private var inputType = 0
    private var inputLength = 0
    override fun setContentView() {
        setContentView(R.layout.activity_input_text)
    }

    override fun initialization() {
        title = intent.getStringExtra("title") ?: ""
        oldText = intent.getStringExtra("oldText") ?: ""
        tips = intent.getStringExtra("tips") ?: ""
        inputType = intent.getIntExtra("inputType", 0)
        // The let block ignores its receiver and yields "inputLength", so the extra read here is
        // the one goIntent stores under that key.
        inputLength = intent.getIntExtra("inputType".let {
            "inputLength"
        },0)
        when (inputType) {
            //数字
            0 -> {
                et_text.inputType = InputType.TYPE_CLASS_NUMBER
            }
            //小数
            1 -> {
                // The decimal flag lets one decimal point through, as in 12.5, but still no minus
                // sign.
                et_text.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            2 -> {
                et_text.inputType = InputType.TYPE_CLASS_TEXT
            }
            else -> {
            }
        }
        // An empty hint hides its view so it takes no space.
        if (TextUtils.isEmpty(tips)) {
            tv_tips.visibility = View.GONE
        } else {
            tv_tips.visibility = View.VISIBLE
            tv_tips.text = tips
        }
        if (!TextUtils.isEmpty(oldText)) {
            et_text.setText(oldText)
            et_text.setSelection(oldText.length)
        }
        // Set after setText, so a starting text longer than the cap is kept as given; the cap
        // applies only to later edits.
        et_text.filters = arrayOf(InputFilter.LengthFilter(inputLength))//自动截取输入长度

        tv_back.text = title
        tv_ok.setTextColor(resources.getColor(R.color.c4))
        tv_ok.setBackgroundResource(R.drawable.c_cantclick_r6)
        // No click listener is attached yet, so taps on OK do nothing until the text first
        // changes.
        tv_ok.isClickable = false
    }


    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        et_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The tag is the one-shot flag: the first change turns OK on, and setting it to 1
                // stops later changes from redoing this.
                if (tv_ok.tag == null) {
                    tv_ok.isClickable = true
                    tv_ok.setOnClickListener(this@InputTextActivity)
                    tv_ok.setTextColor(resources.getColor(R.color.c2))
                    tv_ok.setBackgroundResource(R.drawable.water_c0_r6)
                    tv_ok.tag = 1
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun doMoreInOnCreate() {
        showKeyboard(et_text,false)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            tv_ok -> {
                val intent = Intent()
                // Returns the current text even if it matches the starting text, as long as it was
                // changed at some point.
                setResult(
                    20191, intent.putExtra(
                        "activityResultStringExtra",
                        et_text.text.toString()
                    )
                )
                finish()
            }
        }
    }

    companion object {

        /**
         * @param inputType 键盘输入类型 0 数字  1 小数 2 文本
         */
        fun goIntent(
            activity: Activity,
            title: String,
            oldText: String,
            tips: String,
            inputType: Int,
            /**
             * 限定输入长度
             */
            inputLength:Int,
            requestCode: Int
        ) {
            val intent = Intent(
                activity,
                InputTextActivity::class.java
            )
            intent.putExtra("title", title)
            intent.putExtra("oldText", oldText)
            intent.putExtra("tips", tips)
            intent.putExtra("inputType", inputType)
            intent.putExtra("inputLength", inputLength)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
