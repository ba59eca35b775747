/*
 * Shows an entry screen for one of nine health measures, picked by an entry type code, with a
 * ruler to choose the value, and stores that value under a key for the measure when submitted.
 * goIntent passes page type, entry type and an optional default as Intent extras. initialization
 * reads them before the base setup runs, and doMoreInOnCreate then builds the view. initUi sets
 * the ruler's range, starting value and, for some measures, a normal range; a listener writes each
 * picked value into a text view and recolours the range hint. onSubmitClick later reads that same
 * text view, so the text on screen is the value that gets submitted.
 */
package com.drasavia.health.control.activity.mydata.entry

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.ruler.RuleView
import unnamed.SpUtil
import kotlin.math.pow

/**
 * 单个字段数据录入
 *
 * l体重
 * l身高
 * l糖化血红蛋白
 * l总胆固醇
 * l低密度脂蛋白LDL-C
 * l夜间最低血氧
 * l呼吸暂停低通气指数AHI
 * l心率早搏
 * l高密度脂蛋白HDL-C
 */
class EntryDataOneActivity : CommonEntryDataActivity() {


    companion object {

        /**
         * @param entryType 录入类型  0体重、1身高、2糖化血红蛋白、3总胆固醇、4低密度脂蛋白LDL-C、5夜间最低血氧、6呼吸暂停低通气指数AHI、7心率早搏、8高密度脂蛋白HDL-C
         * @param defaultValue 默认值，不传就为合适值
         */
        fun goIntent(context: Context, pageType: Int, entryType: Int, defaultValue: Float = -1f) {
            val intent = Intent(context, EntryDataOneActivity::class.java)
            intent.putExtra("pageType", pageType)
            intent.putExtra("entryType", entryType)
            intent.putExtra("defaultValue", defaultValue)
            context.startActivity(intent)
        }
    }

    /**
     * Bounds that the value listener compares against. They stay 0.0 unless the entry type sets
     * them, which only types 0, 2, 3, 4 and 8 do, and type 0 only when a usable height is stored.
     */
    private var normalValueMax = 0.0
    private var normalValueMin = 0.0
    private var mEntryType: Int = -1
    private var mDefaultValue: Float = -1f

    /**
     * The extras are copied into fields before super.initialization() so they are already set when
     * the base setup runs. Missing extras fall back to page type 0, entry type -1 (handled by the
     * else branch in initUi) and no default.
     */
    override fun initialization() {

        mPageType = intent.getIntExtra("pageType", 0)
        mEntryType = intent.getIntExtra("entryType", -1)
        mDefaultValue = intent.getFloatExtra("defaultValue", -1f)

        super.initialization()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()

        initUi()
    }

    private fun initUi() {
        val mView =
            LayoutInflater.from(this)
                .inflate(R.layout.include_entry_number_data, null)
        val tvItemName = mView.findViewById<TextView>(R.id.tv_item_name)
        val tvNumberValue = mView.findViewById<TextView>(R.id.tv_number_value)
        val tvUnit = mView.findViewById<TextView>(R.id.tv_unit)
        val tvNormalRange = mView.findViewById<TextView>(R.id.tv_normal_range)
        val ruleView = mView.findViewById<RuleView>(R.id.rule_view)

        mView.setPadding(0, PixelChange.dp2px(this, 40F), 0, 0)
        tvNormalRange.visibility = View.GONE

        // Starting ruler settings. Every branch below overwrites all four, and unknown types get 0
        // to 500, starting at 199, with step 0.01.
        var minValue = 0f
        var maxValue = 200f
        var initValue = 50f
        var step = 1f
        when (mEntryType) {
            0 -> {//体重
                // Page type 0 titles the screen with the plain entry string. Any other page type
                // shows the target string followed by the measure name, and every branch repeats
                // this pattern.
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.body_weight
                    )}"
                tvItemName.text = getString(R.string.body_weight)
                tvUnit.text = getString(R.string.kg)
                minValue = 0f
                maxValue = 200f
                initValue = 70f
                step = 1f

                //根据 正常BMI(18.5-24.9取值范围)=体重kg/身高m²。体重kg=BMI*身高m²
                val userInfo = SpUtil.getUserInfo(this)
                val userHeight = userInfo.height
                // The normal weight is BMI 18.5 to 24.9 times height in metres squared. For a
                // stored height of 170 cm, 1.7² = 2.89, which gives 53.465 and 71.961 before
                // MathHelp.retainDecimals keeps zero decimals. A height under 50 leaves the hint
                // hidden and the bounds at 0.0.
                if (userHeight>=50) {//身高有填且合理的时候，就提示
                    val sm: Double = userHeight / 100.0
                    normalValueMin = MathHelp.retainDecimals((sm.pow(2) * 18.5), 0)
                    normalValueMax = MathHelp.retainDecimals((sm.pow(2) * 24.9), 0)
                    tvNormalRange.visibility = View.VISIBLE
                    tvNormalRange.text =
                        "根据身高(${userHeight.toInt()}cm)，您的体重正常范围是${normalValueMin}~${normalValueMax} 千克"
                }
            }
            1 ->{//身高
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.height
                    )}"
                tvItemName.text = getString(R.string.height)
                tvUnit.text = getString(R.string.cm)
                minValue = 30f
                maxValue = 260f
                initValue = 170f
                step = 1f
            }
            2 ->{//糖化血红蛋白
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.glycated_hemoglobin
                    )}"
                tvItemName.text = getString(R.string.glycated_hemoglobin)
                tvUnit.text = getString(R.string.percentage)
                minValue = 0f
                maxValue = 50f
                initValue = 6f
                step = 0.1f
                tvNormalRange.visibility = View.VISIBLE
                tvNormalRange.text = "正常范围：4~6%"
                normalValueMin = 4.0
                normalValueMax = 6.0
            }
            3 ->{//总胆固醇
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.total_cholesterol
                    )}"
                tvItemName.text = getString(R.string.total_cholesterol)
                tvUnit.text = getString(R.string.mmol_L)
                minValue = 0f
                maxValue = 50f
                initValue = 5.2f
                step = 0.01f
                tvNormalRange.visibility = View.VISIBLE
                tvNormalRange.text = "正常范围：3.0~5.2"
                normalValueMin = 3.0
                normalValueMax = 5.2
            }
            4 ->{//低密度脂蛋白LDL-C
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.LDL_C
                    )}"
                tvItemName.text = getString(R.string.LDL_C)
                tvUnit.text = getString(R.string.mmol_L)
                minValue = 0f
                maxValue = 50f
                initValue = 3.37f
                step = 0.01f
                tvNormalRange.visibility = View.VISIBLE
                tvNormalRange.text = "正常范围：2.9~6.0"
                normalValueMin = 2.9
                normalValueMax = 6.0
            }
            5 ->{//夜间最低血氧
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.night_SaO2
                    )}"
                tvItemName.text = getString(R.string.night_SaO2)
                tvUnit.text = getString(R.string.percentage)
                minValue = 50f
                maxValue = 100f
                initValue = 98f
                step = 1f
            }
            6 ->{//呼吸暂停低通气指数AHI
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.AHI
                    )}"
                tvItemName.text = getString(R.string.AHI)
                tvUnit.text = getString(R.string.times)
                minValue = 0f
                maxValue = 300f
                initValue = 50f
                step = 1f
            }
            7 ->{//心率早搏
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.premature_beat
                    )}"
                tvItemName.text = getString(R.string.premature_beat)
                tvUnit.text = getString(R.string.times)
                minValue = 0f
                maxValue = 100000f
                initValue = 100f
                step = 1f
            }
            8 ->{//高密度脂蛋白HDL-C
                findViewById<TextView>(R.id.tv_back).text =
                    if (mPageType == 0) getString(R.string.entry) else "${getString(R.string.target)}${getString(
                        R.string.HDL_C
                    )}"
                tvItemName.text = getString(R.string.HDL_C)
                tvUnit.text = getString(R.string.mmol_L)
                minValue = 0f
                maxValue = 50f
                initValue = 5.2f
                step = 0.01f
                tvNormalRange.visibility = View.VISIBLE
                tvNormalRange.text = "正常范围：0.7~2.0"
                normalValueMin = 0.7
                normalValueMax = 2.0
            }
            else ->{
                minValue = 0f
                maxValue = 500f
                initValue = 199f
                step = 0.01f
            }
        }
        // The ruler's scale is set up first. It then moves to the preset default if one was
        // passed, or else to the measure's initial value.
        ruleView.setValue(minValue, maxValue, initValue, step, 10)
        //根据是否有默认值进行滑动
        if(mDefaultValue == -1f){//无默认值,设置合适的值
            ruleView.setCurrentValue(initValue)
        }else{
            ruleView.setCurrentValue(mDefaultValue)
        }
        // The hint text is captured once, before any listener call. Each update therefore rebuilds
        // the message from this base text and does not add onto the previous message.
        val normalRange = tvNormalRange.text
        ruleView.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
            override fun onValueChanged(value: Float) {

                //和正常值进行比对，然后给出提示和改变颜色
                if(mEntryType == 0//体重
                    || mEntryType == 8//高密度脂蛋白HDL-C
                    || mEntryType == 2//糖化血红蛋白
                    || mEntryType == 3//总胆固醇
                    || mEntryType == 4//低密度脂蛋白LDL-C
                ){
                    if (value.toDouble() < normalValueMin) {
                        tvNormalRange.setTextColor(ContextCompat.getColor(this@EntryDataOneActivity, R.color.c_red))
                        tvNormalRange.text = "低于正常值\n$normalRange \n当前若有不适，请点击首页心医生咨询"
                    } else if (value.toDouble() > normalValueMax) {
                        tvNormalRange.setTextColor(ContextCompat.getColor(this@EntryDataOneActivity, R.color.c_red))
                        tvNormalRange.text = "高于正常值\n$normalRange \n当前若有不适，请点击首页心医生咨询"
                    } else {
                        tvNormalRange.setTextColor(ContextCompat.getColor(this@EntryDataOneActivity, R.color.c5))
                        tvNormalRange.text = "\n$normalRange"
                    }
                }
                // The value is shown in Kotlin's Float format, such as 70.0, and onSubmitClick
                // reads this text back.
                tvNumberValue.text = "$value"
            }
        })
        // The view was inflated without a parent, so it is attached here only after all its
        // children have been set up.
        findViewById<LinearLayout>(R.id.ll_include).addView(mView)
    }


    /**
     * Left empty, so tapping tips does nothing on this screen.
     */
    override fun onTipsClick() {

    }

    /**
     * Maps the entry type to a subType and a question key in the base class's map. Weight and
     * height share subType 7, the three cholesterol measures share 10, and oxygen and AHI share
     * 28, each under its own question key. Entry type 7 and unknown types have no branch, so
     * neither subType nor the map changes.
     */
    override fun onSubmitClick() {
        when(mEntryType){
            0 ->{//体重
                subType = 7
                map["question2"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
            }
            1 ->{//身高
                subType = 7
                map["question1"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
            }
            2 ->{//糖化血红蛋白
                subType = 27
                map["question1"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
            }
            3 ->{//总胆固醇
                subType = 10
                map["question2"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
            }
            4 ->{//低密度脂蛋白LDL-C
                subType = 10
                map["question4"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
            }
            5 ->{//夜间最低血氧
                subType = 28
                map["question2"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
            }
            6 ->{//呼吸暂停低通气指数AHI
                subType = 28
                // AHI is stored as an Int, not as text: "50.0" parses to 50.0 and is cut to 50.
                // Every other branch stores the string as shown.
                map["question1"] = findViewById<TextView>(R.id.tv_number_value).text.toString().toDouble().toInt()
            }
            8 ->{//高密度脂蛋白HDL-C
                subType = 10
                map["question3"] = findViewById<TextView>(R.id.tv_number_value).text.toString()
            }
        }
    }
}
