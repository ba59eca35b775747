/*
 * Lets the user pick a blood sugar reading on a ruler, shows whether it falls inside the normal
 * bounds, and stores it for submission. goIntent passes pageType and isLimosis as extras.
 * initialization reads them and sets the bounds. doMoreInOnCreate then appends two panels to
 * ll_include: the ruler panel and a two-button mode toggle. The ruler's listener and the toggle
 * share isLimosis, normalValueMin and normalValueMax. onSubmitClick reads the displayed value back
 * from tv_number_value.
 */
package com.drasavia.health.control.activity.mydata.entry

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drasavia.health.control.R
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.ruler.RuleView

class EntryDataBloodSugarActivity : CommonEntryDataActivity() {

    companion object {
        /**
         * isLimosis defaults to false, which makes changeValueRange pick the 7.8 upper limit.
         */
        fun goIntent(context: Context, pageType: Int, isLimosis: Boolean = false) {
            Intent(context, EntryDataBloodSugarActivity::class.java).apply {
                putExtra("pageType", pageType)
                putExtra("isLimosis", isLimosis)
            }.also {
                context.startActivity(it)
            }
        }
    }

    /**
     * These three fields are read on every ruler change; the bounds stay 0.0 until
     * changeValueRange first runs.
     */
    private var isLimosis = false
    private var normalValueMin = 0.0
    private var normalValueMax = 0.0

    override fun initialization() {
        mPageType = intent.getIntExtra("pageType", 0)
        isLimosis = intent.getBooleanExtra("isLimosis", false)

        // The bounds are filled before the base initialization runs, so they are already set when
        // the base class continues.
        changeValueRange()
        super.initialization()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // addView appends, so the ruler panel appears above the toggle panel.
        initUi()
        initUi2()
    }

    private fun initUi() {
        val includeViewNumberData =
            LayoutInflater.from(this).inflate(R.layout.include_entry_number_data, null)
        val tvItemName = includeViewNumberData.findViewById<TextView>(R.id.tv_item_name)
        val tvNumberValue = includeViewNumberData.findViewById<TextView>(R.id.tv_number_value)
        val tvUnit = includeViewNumberData.findViewById<TextView>(R.id.tv_unit)
        val tvNormalRange = includeViewNumberData.findViewById<TextView>(R.id.tv_normal_range)
        val ruleViewNumberData = includeViewNumberData.findViewById<RuleView>(R.id.rule_view)
        includeViewNumberData.setPadding(
            0, PixelChange.dp2px(
                this, 15f
            ), 0, 0
        )

        findViewById<TextView>(R.id.tv_back).text = getString(R.string.entry) + getString(R.string.blood_sugar)
        tvItemName.text = getString(R.string.blood_sugar)
        tvUnit.text = "mmol/L"
        tvNormalRange.text = "正常范围 空腹4.4-6.1；餐后<7.8"
        ruleViewNumberData.setValue(
            0f, 100f, 5.5F, 0.01f, 10
        )
        ruleViewNumberData.setCurrentValue(5.5F)

        // The base range text is captured once here, so each change rebuilds the message from it
        // instead of appending to text the listener already changed.
        val normalRange = tvNormalRange.text
        ruleViewNumberData.setOnValueChangedListener(object :
            RuleView.OnValueChangedListener {
            override fun onValueChanged(value: Float) {
                // Both bounds are exclusive, so a value equal to a bound counts as normal. For
                // example, 3.9 is below 4.4 and shows red. A value of 7.0 shows red when isLimosis
                // is true (above 6.1) but normal when it is false (below 7.8).
                if (value < normalValueMin) {
                    tvNormalRange.setTextColor(ContextCompat.getColor(this@EntryDataBloodSugarActivity, R.color.c_red))
                    tvNormalRange.text = "低于正常值\n" + normalRange + " \n" + "当前若有不适，请点击首页心医生咨询"
                } else if (value > normalValueMax) {
                    tvNormalRange.setTextColor(ContextCompat.getColor(this@EntryDataBloodSugarActivity, R.color.c_red))
                    tvNormalRange.text = "高于正常值\n" + normalRange + " \n" + "当前若有不适，请点击首页心医生咨询"
                } else {
                    tvNormalRange.setTextColor(ContextCompat.getColor(this@EntryDataBloodSugarActivity, R.color.c5))
                    tvNormalRange.text = "\n" + normalRange
                }

                // This is the only place tv_number_value is set, and onSubmitClick submits exactly
                // this text.
                tvNumberValue.text = "" + value
            }
        })

        includeViewNumberData.let {
            findViewById<LinearLayout>(R.id.ll_include).addView(it)
        }
    }

    private fun initUi2() {
        val includeView =
            LayoutInflater.from(this).inflate(R.layout.include_entry_blood_sugar_data, null)
        val ivLimosis = includeView.findViewById<ImageView>(R.id.iv_limosis)
        val ivAfterMeal = includeView.findViewById<ImageView>(R.id.iv_after_meal)

        // The two buttons are mutually exclusive. Switching them only changes the bounds; the hint
        // colour and text stay as they are until the ruler next reports a value.
        ivLimosis.setSingleClickListener {
            chooseStatus(ivLimosis, true)
            chooseStatus(ivAfterMeal, false)

            isLimosis = true
            changeValueRange()
        }
        ivAfterMeal.setSingleClickListener {
            chooseStatus(ivAfterMeal, true)
            chooseStatus(ivLimosis, false)

            isLimosis = false
            changeValueRange()
        }

        // Starts the toggle in the mode that came from the intent extra.
        chooseStatus(ivLimosis, isLimosis)
        chooseStatus(ivAfterMeal, !isLimosis)

        includeView.let {
            findViewById<LinearLayout>(R.id.ll_include).addView(it)
        }
    }

    // Fasting and after-meal readings have different upper limits
    private fun changeValueRange() {
        if (isLimosis) {
            normalValueMin = 4.4
            normalValueMax = 6.1
        } else {
            normalValueMin = 4.4
            normalValueMax = 7.8
        }
    }

    /**
     * The selected button gets the white icon on the c0 circle; the unselected one gets the plain
     * icon on the c4 circle.
     */
    private fun chooseStatus(iv: ImageView, isChoose: Boolean) {
        if (isChoose) {
            iv.setImageResource(R.mipmap.ic_blood_sugar_empty_white)
            iv.setBackgroundResource(R.drawable.c0_cir)

        } else {
            iv.setImageResource(R.mipmap.ic_blood_sugar_empty)
            iv.setBackgroundResource(R.drawable.c4_cir)
        }
    }

    override fun onTipsClick() {

    }

    override fun onSubmitClick() {
        // subType is always 27 for this form.
        subType = 27

        // The reading is stored under question2 or question3, depending on the mode selected when
        // Submit is pressed.
        if (isLimosis) {
            map["question2"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
        } else {
            map["question3"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
        }
    }


}
