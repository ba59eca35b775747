/*
 * Shows the latest reading of one health metric, picked by an integer "type" extra from 0 to 9. It
 * also shows the metric's unit, a BMI for body weight, and the health target when one matches.
 * goIntent starts the screen with that extra. initialization stores it in mType before the base
 * setup runs. onLlViewInflater builds the header view with the title and unit for that type.
 * psAPIgetLayout then fills in values from the response map and calls setTarget when the first
 * target entry's targetType fits the metric. The top LoadingFrameLayout is shown on create, then
 * changed to no-data, cleared, or error by the "layout/getLayout" callbacks.
 */
package com.drasavia.health.control.activity.mydata

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener

/**
 * 数据项只有一个时
 *
 * 0.体重
 * 1.血压
 * 2.血糖
 * 3.糖化血红蛋白
 * 4.总胆固醇
 * 5.低密度脂蛋白胆固醇
 * 6.夜间最低血氧饱和度
 * 7.平均呼吸暂停/低通气指数
 * 8.肾功能
 * 9.心率-早搏次数
 */
@Deprecated("")
class DataOneActivity : CommonDataActivity() {
    override fun initialization() {
        // The default of -1 matches no branch of the when blocks below, so the title stays empty
        // and every optional section stays hidden.
        mType = intent.getIntExtra("type", -1)
        // mType is assigned before super.initialization() so the base setup already sees the
        // chosen type.
        super.initialization()
    }

    //********************视图********************

    /**
     * 额外处理
     */
    override fun doMoreInOnCreate() {
        // After the base work, the top loading frame stays in loading state until psAPIgetLayout
        // clears it or shows no-data, or an error callback for layout/getLayout shows the message.
        super.doMoreInOnCreate()

        // 界面初始状态 加载框
        findViewById<LoadingFrameLayout>(R.id.lfl_top).show()
    }


    override fun onLlViewInflater() : View{
        // The layout is inflated without a parent, so its root layout attributes are not turned
        // into layout params here; the returned view is the only result.
        val view = LayoutInflater.from(this)
                .inflate(R.layout.ll_history_record_one, null)

        // tv_back is looked up on the activity, not on the inflated view, so it must already be
        // part of the activity's content; it receives the metric title.
        val tvBack = findViewById<TextView>(R.id.tv_back)

        // ll1 is bound to the id ll2, which is the same row psAPIgetLayout reveals for blood
        // sugar.
        val ll1_2 = view!!.findViewById<LinearLayout>(R.id.ll1_2)
        val ll1 = view!!.findViewById<LinearLayout>(R.id.ll2)
        val ll5 = view!!.findViewById<RelativeLayout>(R.id.rl_weight)
        val tvRisk = view!!.findViewById<TextView>(R.id.tv_risk)
        val tvEdit = view!!.findViewById<TextView>(R.id.tv_edit)
        val llTarget = view!!.findViewById<LinearLayout>(R.id.ll_target)
        val llTarget2 = view!!.findViewById<LinearLayout>(R.id.ll_target2)

        // Every optional section starts hidden; only type 2 (ll2) and type 8 (ll1_2) reveal one
        // here, and targets and risk are revealed later by setTarget.
        ll1_2.visibility = View.GONE
        ll1.visibility = View.GONE
        ll5.visibility = View.GONE
        tvRisk.visibility = View.GONE
        tvEdit.visibility = View.GONE
        llTarget.visibility = View.GONE
        llTarget2.visibility = View.GONE

        var text = ""
        // For types outside 0 to 9, text stays empty and mUnit keeps whatever value it already
        // had.
        when (mType) {
            0 -> {
                text = getString(R.string.body_weight)
                mUnit = getString(R.string.kg)
            }
            1 -> {
                text = getString(R.string.blood_pressure)
                mUnit = "mmHg"
            }
            2 -> {
                ll1!!.visibility = View.VISIBLE
                text = getString(R.string.blood_sugar)
                mUnit = "mmol/L"
            }
            3 -> {
                text = getString(R.string.glycated_hemoglobin)
                mUnit = "%"
            }
            4 -> {
                text = getString(R.string.total_cholesterol)
                mUnit = "mmol/L"
            }
            5 -> {
                text = getString(R.string.LDL_C)
                mUnit = "mmol/L"
            }
            6 -> {
                text = getString(R.string.night_SaO2)
                mUnit = "%"
            }
            7 -> {
                text = getString(R.string.AHI)
                mUnit = getString(R.string.times)
            }
            8 -> {
                // Renal function shows two values: the main row uses mmol/L and the second row has
                // its own unit label set to umol/L.
                ll1_2!!.visibility = View.VISIBLE
                text = getString(R.string.renal_function)
                mUnit = "mmol/L"
                val tvUnit2 = view!!.findViewById<TextView>(R.id.tv_unit2)
                tvUnit2.text = "umol/L"

            }
            9 -> {
                text = getString(R.string.heart_rate_premature_beat)
                mUnit = getString(R.string.times)
                // For type 9 the activity's manual-recording button gets a different background
                // and a not-supported message; this code changes only its look and text.
                findViewById<TextView>(R.id.tv_manual_recording)
                        .setBackgroundResource(R.drawable.c_cantclick_r200)
                findViewById<TextView>(R.id.tv_manual_recording)
                        .text = getString(R.string.manual_recording_is_not_supported_at_this_time)
            }

        }

        // The unit label shows whatever mUnit the branch above set.
        val tvUnit = view!!.findViewById<TextView>(R.id.tv_unit)
        tvUnit.text = mUnit
        tvBack.text = text

        return view;
    }


    /**
     * 获取首页数据完成
     */
    override fun psAPIgetLayout(map: Map<String, Any>) {

        // An empty response shows the no-data text and returns, so no value, target or edit
        // listener is set.
        if (map!!.isEmpty()) {
            findViewById<LoadingFrameLayout>(R.id.lfl_top).showNoData(getString(R.string.no_data))
            return
        }
        findViewById<LoadingFrameLayout>(R.id.lfl_top).clear()

        // The cast is unchecked. Each branch below looks only at element 0, and only when the list
        // is non-empty.
        var targetInfo: MutableList<Map<String, Any>> = arrayListOf() // 健康目标
        if (map["targetInfo"] != null) {
            targetInfo = map["targetInfo"] as MutableList<Map<String, Any>>
        }

        val tvEdit = findViewById<TextView>(R.id.tv_edit)
        // The listener is attached with the current mType for every type, before the branch
        // decides whether tv_edit is visible.
        tvEdit.setOnClickListener(OnEditTargetClick(mType)) // 编辑/设置目标 点击监听

        when (mType) {
            0 -> {
                // 体重/kg
                val weight = map["question2"].toString().toDouble() //  kg
                val height = map["question1"].toString().toDoubleOrNull() ?: 0.0 // cm
                val tvLatestValue = findViewById<TextView>(R.id.tv_latest_value)
                tvLatestValue.text = weight.toString()
                val tvHeight = findViewById<TextView>(R.id.tv_height)
                tvHeight.text = height.toString()

                val rlWeight = findViewById<RelativeLayout>(R.id.rl_weight)
                // The BMI row appears only for a positive height, which also keeps the division
                // below away from zero.
                rlWeight.visibility = if (height > 0) View.VISIBLE else View.GONE
                if (height > 0) {
                    val tvBmi = findViewById<TextView>(R.id.tv_bmi)
                    // Height in cm is turned into metres and squared. For example, 70 kg at 175 cm
                    // gives 70 / (1.75 × 1.75) ≈ 22.857 before MathHelp.retainDecimals reduces it
                    // to two decimals.
                    tvBmi.text = MathHelp.retainDecimals(weight / ((height / 100) * (height / 100)),
                            2).toString()
                }

                tvEdit.visibility = View.VISIBLE
                if (!targetInfo.isEmpty()) {
                    val maps = targetInfo[0]
                    maps?.let {
                        // targetType must be a Double or the cast throws ClassCastException; for
                        // weight, only targetType 5 is shown.
                        if ((it["targetType"] as Double).toInt() == 5) setTarget(it)
                    }
                }
            }
            1 -> {
                // 血压/mmHg
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                // The two answers are joined with a slash, so 120 and 80 show as "120/80", and a
                // missing key shows as "null".
                tvLatestValue.text = map["question1"].toString() + "/" + map["question2"].toString()

                tvEdit.visibility = View.VISIBLE
                if (!targetInfo.isEmpty()) {
                    val maps = targetInfo[0]
                    maps?.let {
                        if ((it["targetType"] as Double).toInt() == 8) setTarget(it)
                    }
                }
            }
            2 -> {
                // 血糖/mmol/L
                //空腹血糖
                if (!TextUtils.isEmpty(map["question2"].toString()) && map["question2"].toString() != "null") {
                    findViewById<LinearLayout>(R.id.ll2).visibility = View.VISIBLE
                    val tvBloodSugarStatus = findViewById<TextView>(R.id.tv_blood_sugar_status)

                    tvBloodSugarStatus.text = getString(R.string.limosis)
                }
                // If question2 and question3 are both present, this second block runs last, so the
                // after-meal label overwrites the fasting label.
                if (!TextUtils.isEmpty(map["question3"].toString()) && map["question3"].toString() != "null") {
                    findViewById<LinearLayout>(R.id.ll2).visibility = View.VISIBLE
                    val tvBloodSugarStatus = findViewById<TextView>(R.id.tv_blood_sugar_status)

                    tvBloodSugarStatus.text = getString(R.string.after_meal_2_hours)
                }
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                // The value shown follows the same order: question3 when DataHelp.isNotNullOrNull
                // accepts it, otherwise question2.
                tvLatestValue.text = if (DataHelp.isNotNullOrNull(map["question3"])) map["question3"].toString() else map["question2"].toString()

                tvEdit.visibility = View.VISIBLE
                if (!targetInfo.isEmpty()) {
                    val maps = targetInfo[0]
                    maps?.let {
                        val type = (it["targetType"] as Double).toInt()
                        // Blood sugar is the only metric that accepts two target types, 3 or 4.
                        if (type == 3 || type == 4) setTarget(it)
                    }
                }

            }
            3 -> {
                // 糖化血红蛋白/%
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                tvLatestValue.text = map["question1"].toString()

                tvEdit.visibility = View.VISIBLE
                if (!targetInfo.isEmpty()) {
                    val maps = targetInfo[0]
                    maps?.let {
                        if ((it["targetType"] as Double).toInt() == 2) setTarget(it)
                    }
                }
            }
            4 -> {
                // 总胆固醇/mmol/L
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                // Total cholesterol never makes tv_edit visible and never checks targets, so no
                // target row appears for type 4.
                tvLatestValue.text = map["question2"].toString()

            }
            5 -> {
                // LDL-C/mmol/L
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                tvLatestValue.text = map["question4"].toString()

                tvEdit.visibility = View.VISIBLE
                if (!targetInfo.isEmpty()) {
                    val maps = targetInfo[0]
                    maps?.let {
                        if ((it["targetType"] as Double).toInt() == 1) setTarget(it)
                    }
                }
            }
            6 -> {
                // 夜间最低血氧饱和度/%
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                tvLatestValue.text = map["question2"].toString()

                tvEdit.visibility = View.VISIBLE
                if (!targetInfo.isEmpty()) {
                    val maps = targetInfo[0]
                    maps?.let {
                        if ((it["targetType"] as Double).toInt() == 9) setTarget(it)
                    }
                }
            }
            7 -> {
                // 平均呼吸暂停/低通气指数/次
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                tvLatestValue.text = map["question1"].toString()

                tvEdit.visibility = View.VISIBLE
                if (!targetInfo.isEmpty()) {
                    val maps = targetInfo[0]
                    maps?.let {
                        if ((it["targetType"] as Double).toInt() == 7) setTarget(it)
                    }
                }
            }
            8 -> {
                // 肾功能
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                // Renal function fills both value rows from question1 and question2 and, like type
                // 4, has no target or edit handling.
                tvLatestValue.text = map["question1"].toString()
                val tvLatestValue2= findViewById<TextView>(R.id.tv_latest_value2)
                tvLatestValue2.text = map["question2"].toString()
            }
            9 -> {
                // 心率-早搏次数/次
                val tvLatestValue= findViewById<TextView>(R.id.tv_latest_value)
                tvLatestValue.text = map["question1"].toString()

                // Heart rate checks for targetType 6 but never makes tv_edit visible itself;
                // setTarget may still relabel or hide it.
                if (!targetInfo.isEmpty()) {
                    val maps = targetInfo[0]
                    maps?.let {
                        if ((it["targetType"] as Double).toInt() == 6) setTarget(it)
                    }
                }
            }
        }
    }

    /**
     * 显示目标
     */
    fun setTarget(target: Map<String, Any>) {
        // The target row is revealed only here, so it appears only when the caller's targetType
        // matched the current metric.
        val llTarget = findViewById<LinearLayout>(R.id.ll_target)
        llTarget.visibility = View.VISIBLE

        val tvTarget = findViewById<TextView>(R.id.tv_target)

        tvTarget.text = target["target"].toString()
        // 与目标差距
        val targetDeviation = target["targetDeviation"].toString().toDouble()
        if (targetDeviation <= 0.0) {
            val tvGap = findViewById<TextView>(R.id.tv_gap)

            tvGap.text = "已完成目标"
        } else {
            val tvGap = findViewById<TextView>(R.id.tv_gap)

            tvGap.text = targetDeviation.toString()
        }
        // 等级
        if (!TextUtils.isEmpty(target["diseaseGrade"].toString())) {
            // A missing diseaseGrade key becomes the text "null", which passes the emptiness check
            // and is shown as the risk.
            val tvRisk = findViewById<TextView>(R.id.tv_risk)
            tvRisk.visibility = View.VISIBLE

            tvRisk.text = target["diseaseGrade"].toString()

        }

        // A target "type" of 0 keeps tv_edit visible and relabels it with the edit string; any
        // other value hides it. A non-Double "type" throws ClassCastException.
        if ((target["type"] as Double).toInt() == 0) {
            val tvEdit = findViewById<TextView>(R.id.tv_edit)
            tvEdit.text = getString(R.string.edit)

        } else {
            val tvEdit = findViewById<TextView>(R.id.tv_edit)
            tvEdit.visibility = View.GONE

        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        super.psShowLoading(apiType, visiable)

        when (apiType) {
            "layout/getLayout" -> {


            }
        }
    }

    /**
     * Only layout/getLayout failures replace the top loading frame with the message; other API
     * types go only to the base handling.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        super.psShowErrorMsg(apiType, msg)

        when (apiType) {
            "layout/getLayout" -> {
                findViewById<LoadingFrameLayout>(R.id.lfl_top).showError(msg)
            }
        }
    }

    /**
     * Business errors for layout/getLayout are shown in the top frame the same way as request
     * errors.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        super.psBusinessError(apiType, code, msg)

        when (apiType) {
            "layout/getLayout" -> {
                findViewById<LoadingFrameLayout>(R.id.lfl_top).showError(msg)

            }
        }
    }

    //******************** 共享方法 ********************

    companion object {

        /**
         * The type should be one of 0 to 9 to match the when branches; any other value opens a
         * screen with no title and no values.
         */
        fun goIntent(context: Context, type: Int) {
            val intent = Intent(context, DataOneActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    //******************** 内部类 ********************

    /**
     * 编辑目标 点击监听
     */
    inner class OnEditTargetClick(private val type: Int) : OnSingleClickListener {

        override fun onSingleClick(v: View) {
        }
    }
}
