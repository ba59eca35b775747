/*
 * Waistline picker that callers open for a result through goIntent. The ruler's values run from 30
 * to 200 with a default of 75, because setDefaultValue is always called with 1. Each ruler change
 * updates the centimetre, shi and inch readouts. OK returns the ruler's current value as a string
 * under "activityResultStringExtra" with result code 20191 and closes the screen.
 */
package com.drasavia.health.control.activity.user

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.ruler.RuleView

class ChangeWaistlineActivity() : BaseActivity() {
    override fun initialization() {
    }

    override fun doMoreInOnCreate() {
    }

    override fun setContentView() {
        setContentView(com.drasavia.health.control.R.layout.activity_change_waistline )
    }

    override fun bindEvent() {
        // The argument is always 1, so the 75 cm start applies; only 0 would start at 65.
        setDefaultValue(1)

        findViewById<RuleView>(com.drasavia.health.control.R.id.rule_view).setOnValueChangedListener { value ->
            caculate(value)
        }


        findViewById<ImageView>(com.drasavia.health.control.R.id.iv_back).setSingleClickListener{finish()}

        findViewById<TextView>(com.drasavia.health.control.R.id.tv_ok).setSingleClickListener{
            val intent = Intent()
            // The custom result code 20191 is used instead of RESULT_OK, so the caller must check
            // for that exact number.
            setResult(
                20191,
                intent.putExtra(
                    "activityResultStringExtra",
                    findViewById<RuleView>(com.drasavia.health.control.R.id.rule_view).currentValue.toString()
                )
            )
            finish()
        }
    }

    /**
     * Shows whole centimetres by truncation, so 75.6 displays as 75. The shi and inch figures
     * divide by 33.3 and 2.54 and round through MathHelp, so 75 gives about 2.25 shi and about
     * 29.53 inches.
     */
    private fun caculate(value: Float) {
        //计算 厘米数
        findViewById<TextView>(com.drasavia.health.control.R.id.tv_number).text = "${value.toInt()}"

        //计算 尺数
        var shiCm = MathHelp.retainDecimals(value / 33.3)
        findViewById<TextView>(com.drasavia.health.control.R.id.tv_number2).text = "${shiCm} 尺"

        //计算 英寸
        var ycCm = MathHelp.retainDecimals(value / 2.54)
        findViewById<TextView>(com.drasavia.health.control.R.id.tv_number3).text = "$ycCm 英寸"
    }

    /**
     * Passes 30f, 200f, a start value, 1f and 10 to the ruler. It then calls caculate with the
     * same start value so the readouts are correct before any drag.
     */
    fun setDefaultValue(sex:Int){
        if(0 == sex){
            findViewById<RuleView>(com.drasavia.health.control.R.id.rule_view).setValue(
                30f,
                200f,
                65f,
                1f,
                10
            )
            caculate(65f)
        }else{
            findViewById<RuleView>(com.drasavia.health.control.R.id.rule_view).setValue(30f,
                200f,
                75f,
                1f,
                10
            )
            caculate(75f)
        }

    }

    companion object {
        /**
         * 启动 腰围编辑页面
         */
        fun goIntent(
            activity: Activity,
            requestCode: Int
        ) {
            // The caller chooses the request code, and the result arrives in that caller's
            // onActivityResult.
            activity.startActivityForResult(
                Intent(activity, ChangeWaistlineActivity::class.java),
                requestCode
            )
        }
    }
}
