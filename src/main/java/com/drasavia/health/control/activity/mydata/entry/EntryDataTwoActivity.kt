/*
 * Builds a data-entry screen that shows two ruler-driven number inputs, systolic and diastolic
 * pressure when entryType is 0, or urea and creatinine when it is 1. initialization reads the
 * launch extras before the parent sets up. doMoreInOnCreate then calls initUi and initUi2 in that
 * order. Each adds one inflated copy of the same layout to ll_include, so the first reading sits
 * above the second. Each ruler listener rewrites its own value label and colours its range text.
 * onSubmitClick later reads those two labels into the inherited map, so both fields must have been
 * assigned by the UI builders first.
 */
package com.drasavia.health.control.activity.mydata.entry

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.ruler.RuleView

/**
 * 数据录入：体检数据类录入。
 * 舒张压/收缩压、尿素/肌酐
 */
class EntryDataTwoActivity : CommonEntryDataActivity() {
    /**
     * Shows the first reading as text; onSubmitClick parses it, so it holds the ruler's
     * Float.toString() form, e.g. "120.0".
     */
    private lateinit var tv_number_value1: TextView
    private lateinit var tv_number_value2: TextView
    /**
     * Stays -1 when the extra is missing, which matches neither branch below, so neither reading
     * gets a label, unit or visible range text.
     */
    private var mEntryType = -1

    override fun initialization() {
        mPageType = this.intent.getIntExtra("pageType", 0)
        mEntryType = this.intent.getIntExtra("entryType", -1)
        // The extras are read before super.initialization() so that mPageType and mEntryType are
        // already set for anything the parent does during its own setup.
        super.initialization()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        initUi()
        initUi2()
    }

    @SuppressLint("SetTextI18n")
    private fun initUi() {
        val mContext: Context = this@EntryDataTwoActivity
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.include_entry_number_data, null)
        val tv_item_name = inflate.findViewById<TextView>(R.id.tv_item_name)
        tv_number_value1 = inflate.findViewById(R.id.tv_number_value)
        val tv_unit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tv_normal_range = inflate.findViewById<TextView>(R.id.tv_normal_range)
        val rule = inflate.findViewById<RuleView>(R.id.rule_view)

        // Adds 15dp of top padding above the first block; the second block uses 30dp to separate
        // itself from this one.
        inflate.setPadding(0, PixelChange.dp2px(mContext, 15f), 0, 0)

        // These defaults apply to any entryType other than 0 or 1: a 30..300 ruler with a step of
        // 1, starting at 120.
        var currentValue = 120f
        var minValue = 30f
        var maxValue = 300f
        var step = 1f
        var textValue = 10
        var normalValueMin = 0.toDouble()
        var normalValueMax = 0.toDouble()

        tv_normal_range.visibility = View.GONE
        if (mEntryType == 0) {//收缩压
            // Page title: the entry label plus the measurement name when pageType is 0, otherwise
            // the set_forget string.
            findViewById<TextView>(R.id.tv_back).text = if (mPageType==0)getString(R.string.entry) + getString(R.string.blood_pressure) else getString(R.string.set_forget)
            tv_item_name.text = getString(R.string.systolic_blood_pressure)
            tv_unit.text = "mmHg"
            currentValue = 120f
            minValue = 30f
            maxValue = 300f
            textValue = 10
            tv_normal_range.visibility = View.VISIBLE
            tv_normal_range.text = "正常范围：90~139"
            normalValueMin = 90.0
            normalValueMax = 139.0
        } else if (mEntryType == 1) {//尿素
            findViewById<TextView>(R.id.tv_back).text = if (mPageType==0)getString(R.string.entry) + getString(R.string.renal_function) else getString(R.string.set_forget)
            tv_item_name.text = getString(R.string.urea)
            tv_unit.text = "mmol/L"
            currentValue = 5f
            minValue = 0f
            maxValue = 50f
            // Urea is the only reading with a fractional step, so its label can show values such
            // as "5.25" rather than whole numbers.
            step = 0.01f
            tv_normal_range.visibility = View.VISIBLE
            tv_normal_range.text = "正常范围：2.0~7.1"
            normalValueMin = 2.0
            normalValueMax = 7.1
        }
        rule.setValue(minValue, maxValue, currentValue, step, textValue)
        rule.setCurrentValue(currentValue)

        // The original range label is captured once, so each change builds its message from this
        // fixed text and the prefixes do not pile up on repeated changes.
        @SuppressLint("SetTextI18n")
        val text = tv_normal_range.text
        rule.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
            @SuppressLint("ResourceAsColor")
            override fun onValueChanged(value: Float) {
                when (mEntryType) {
                    // Both bounds are inclusive. For systolic, 89 is below 90 and turns red with
                    // the "below normal" message. 139 is not above 139, so it stays in colour c5
                    // with the plain range label.
                    0, 1, 2, 3, 4, 8 -> if (value.toDouble() < normalValueMin) {
                        tv_normal_range.setTextColor(
                            ContextCompat.getColor(
                                this@EntryDataTwoActivity,
                                R.color.c_red
                            )
                        )
                        tv_normal_range.text = "低于正常值\n$text \n当前若有不适，请点击首页心医生咨询"
                    } else if (value.toDouble() > normalValueMax) {
                        tv_normal_range.setTextColor(
                            ContextCompat.getColor(
                                this@EntryDataTwoActivity,
                                R.color.c_red
                            )
                        )
                        tv_normal_range.text = "高于正常值\n$text \n当前若有不适，请点击首页心医生咨询"
                    } else {
                        tv_normal_range.setTextColor(
                            ContextCompat.getColor(
                                this@EntryDataTwoActivity,
                                R.color.c5
                            )
                        )
                        // The leading newline keeps the normal case on the same number of lines as
                        // the warning text's first line.
                        tv_normal_range.text = "\n$text"
                    }
                }
                // The value label changes only when the ruler reports a value; the listener itself
                // never writes the ruler's start value into it.
                tv_number_value1.text = value.toString()
            }
        })
        findViewById<LinearLayout>(R.id.ll_include).addView(inflate)
    }

    /**
     * Builds the second reading, which is added below the first block, with the same layout and
     * the same listener logic but its own bounds.
     */
    private fun initUi2() {
        val mContext: Context = this@EntryDataTwoActivity
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.include_entry_number_data, null)
        val tv_item_name = inflate.findViewById<TextView>(R.id.tv_item_name)
        tv_number_value2 = inflate.findViewById(R.id.tv_number_value)
        val tv_unit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tv_normal_range = inflate.findViewById<TextView>(R.id.tv_normal_range)
        val rule = inflate.findViewById<RuleView>(R.id.rule_view)

        inflate.setPadding(0, PixelChange.dp2px(mContext, 30f), 0, 0)

        // In this block the ruler always starts at 0 with a step of 1. Only the maximum, the start
        // value and the normal range differ between cases.
        var currentValue = 30f
        var maxValue = 1f
        var textValue = 10
        var normalValueMin = 0.toDouble()
        var normalValueMax = 0.toDouble()

        tv_normal_range.visibility = View.GONE
        if (mEntryType == 0) {//舒张压
            tv_item_name.text = getString(R.string.diastolic_blood_pressure)
            tv_unit.text = "mmHg"
            currentValue = 80f
            maxValue = 150f
            textValue = 10
            tv_normal_range.visibility = View.VISIBLE
            tv_normal_range.text = "正常范围：60-89"
            normalValueMin = 60.0
            normalValueMax = 89.0
        } else if (mEntryType == 1) {//肌酐
            tv_item_name.text = getString(R.string.creatinine)
            tv_unit.text = "umol/L"
            currentValue = 70f
            maxValue = 300f
            tv_normal_range.visibility = View.VISIBLE
            tv_normal_range.text = "正常范围：53~104"
            normalValueMin = 53.0
            normalValueMax = 104.0
        } else {
            // For any other entryType the ruler spans 0..500 starting at 199, and the range text
            // stays hidden.
            currentValue = 199f
            maxValue = 500f
        }
        // setCurrentValue follows setValue, so the ruler is placed on the start value within the
        // bounds that were just set.
        rule.setValue(0f, maxValue, currentValue, 1f, textValue)
        rule.setCurrentValue(currentValue)

        @SuppressLint("SetTextI18n")
        val text = tv_normal_range.text
        rule.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
            @SuppressLint("ResourceAsColor")
            override fun onValueChanged(value: Float) {
                when (mEntryType) {
                    0, 1, 2, 3, 4, 8 -> if (value.toDouble() < normalValueMin) {
                        tv_normal_range.setTextColor(
                            ContextCompat.getColor(
                                this@EntryDataTwoActivity,
                                R.color.c_red
                            )
                        )
                        tv_normal_range.text = "低于正常值\n$text \n当前若有不适，请点击首页心医生咨询"
                    } else if (value.toDouble() > normalValueMax) {
                        tv_normal_range.setTextColor(
                            ContextCompat.getColor(
                                this@EntryDataTwoActivity,
                                R.color.c_red
                            )
                        )
                        tv_normal_range.text = "高于正常值\n$text \n当前若有不适，请点击首页心医生咨询"
                    } else {
                        tv_normal_range.setTextColor(
                            ContextCompat.getColor(
                                this@EntryDataTwoActivity,
                                R.color.c5
                            )
                        )
                        tv_normal_range.text = "\n$text"
                    }
                }
                tv_number_value2.text = value.toString()
            }
        })
        findViewById<LinearLayout>(R.id.ll_include).addView(inflate)
    }

    /**
     * Left empty; this screen does nothing when the tips action is used.
     */
    override fun onTipsClick() {

    }

    override fun onSubmitClick() {
        // Only types 0 and 1 fill the map and set subType; any other type leaves both untouched.
        when (mEntryType) {
            0 -> {
                subType = 6
                // Blood-pressure readings are stored as whole numbers. "120.0" is parsed to 120.0,
                // then truncated to 120; a non-numeric label would throw here.
                map["question1"] = tv_number_value1.text.toString().toDouble().toInt()
                map["question2"] = tv_number_value2.text.toString().toDouble().toInt()
            }
            1 -> {
                subType = 12
                // Urea and creatinine keep the raw label strings, e.g. "5.25" and "70.0", with no
                // parsing.
                map["question1"] = tv_number_value1.text.toString()
                map["question2"] = tv_number_value2.text.toString()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Launch helper. pageType selects the title text, and entryType (0 or 1) selects which
         * pair of readings the screen shows and submits.
         */
        fun goIntent(context: Context, pageType: Int, entryType: Int) {
            val intent = Intent(context, EntryDataTwoActivity::class.java)
            intent.putExtra("pageType", pageType)
            intent.putExtra("entryType", entryType)//收缩压/舒张压：type=0；尿素/肌酐：type=1
            context.startActivity(intent)
        }
    }
}
