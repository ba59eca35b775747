/*
 * Collects a birth date and a sex on the first entry screen and hands them back as
 * QuestionAnswerBean answers. onCreateView opens a date wheel inside framelayout, and confirming
 * it stores the formatted date in mQuestionAnswerBean, while the sex rows only update mSex.
 * onResume marks the date as unconfirmed, so getResult makes the wheel report its current date
 * before building the list.
 */
package com.drasavia.health.control.fragment.firstentry

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import kotlinx.android.synthetic.main.fragment_firstentry1.*
import java.text.SimpleDateFormat
import java.util.Date

class FirstEntry1Fragment : BaseFragment() {

    /**
     * A questionPid of -1 means no date has been confirmed yet; 2 means onTimeSelect has filled
     * it.
     */
    private var mQuestionAnswerBean =
            QuestionAnswerBean("", -1, -1)  //是一个回传的payload
    private var mSex = 1
    /**
     * Built in dateSelect from onCreateView; getResult throws if it is called before that.
     */
    private lateinit var tpv: TimePickerView

    companion object {
        fun getInstance(): FirstEntry1Fragment {
            val fragment = FirstEntry1Fragment()
            return fragment
        }
    }

    override fun onLazyLoad() {
    }

    override fun setLayout(): Int {
        return R.layout.fragment_firstentry1
    }

    override fun initialization(savedInstanceState: Bundle?) {
    }

    override fun onCreateView() {
        dateSelect() //先预览下,否则没数据无法回显
    }

    override fun bindEvent() {
        ll_man.setSingleClickListener {
            setSexSelectUI(true)
        }
        ll_woman.setSingleClickListener {
            setSexSelectUI(false)
        }

    }

    override fun onResume() {
        super.onResume()
        // Only the pid is cleared, so the date text stays, but getResult will still read the wheel
        // again.
        mQuestionAnswerBean.questionPid = -1  //重置了
    }

    private fun setSexSelectUI(isManSelect: Boolean) {
        ll_man.setBackgroundResource(
                if (isManSelect) R.drawable.water_c0_r15 else R.drawable.water_c2_r15
        )
        ll_woman.setBackgroundResource(
                if (isManSelect) R.drawable.water_c2_r15 else R.drawable.water_c0_r15
        )

        iv_man.setImageResource(
                if (isManSelect) R.mipmap.ic_man_entry_select else R.mipmap.ic_man_entry_unselect
        )
        iv_woman.setImageResource(
                if (isManSelect) R.mipmap.ic_woman_entry_unselect else R.mipmap.ic_woman_entry_select
        )

        tv_man_text.setTextColor(
                if (isManSelect) ContextCompat.getColor(mContext, R.color.c2)
                else ContextCompat.getColor(mContext, R.color.c6)
        )
        tv_woman_text.setTextColor(
                if (isManSelect) ContextCompat.getColor(mContext, R.color.c6)
                else ContextCompat.getColor(mContext, R.color.c2)
        )

        // Stays 1 until a row is tapped, so getResult reports man if the user never chooses.
        mSex = if (isManSelect) 1 else 0
    }


    private fun dateSelect() {
        val df = SimpleDateFormat("yyyy-MM-dd")
        //时间选择器
        val mXF = XFormatTimeUtil()
        // The upper and lower limits of the wheel come from getNowTime4 with -12 and -100, while
        // the start position is fixed at 1970-01-01 rather than today.
        val calendarMax = XTimeUtil.String2Calendar(mXF.getNowTime4(-12, 0, 0))
        val calendarMin = XTimeUtil.String2Calendar(mXF.getNowTime4(-100, 0, 0))
        val selectedDate =
            XTimeUtil.String2Calendar("1970-01-01") //默认一位显示的时间,如果用户没变动时间，就显示这个,而不是系统当前时间

        tpv = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {

                val age = mXF.getAgeByBirth(date) //date就是当前点中的时间
                // Ages outside 18 to 90 only raise a dialog; the date below is stored either way.
                if (age !in 18..90) run {
                    val string = getString(R.string.age_notin_18_90)
                    showAlertDialog("提示", string, "确认", null, null, null, true)
                }
                val time: String = df.format(date)
                // For a wheel on 1990-03-05 this stores ("1990-03-05", 2, -1).
                mQuestionAnswerBean = QuestionAnswerBean(time, 2, -1)

            }
        })
            .setLayoutRes(
                R.layout.view_customize_pickerview2
            ) {

            }
            .setType(booleanArrayOf(true, true, true, false, false, false)) //显示年月日
            .setLabel("", "", "", "", "", "") //从外到内 年月日时分秒    设置单位
            .setContentTextSize(20)
            .setTitleColor(R.color.c7)
            .setTitleSize(15)
            .setSubCalSize(15)
            .setSubmitColor(R.color.c1)      //确认
            .setCancelColor(R.color.c1)      //取消
            .setOutSideColor(ContextCompat.getColor(mContext, R.color.cn))
            .setBgColor(ContextCompat.getColor(mContext, R.color.cn))
            .isCenterLabel(false)    //是否只发显示中间一个 ,默认false ,就是会全显示是否 显示年月日时分秒等..
            .setDate(selectedDate)
            .setRangDate(calendarMin, calendarMax) //设置起始时间
            .setDecorView(framelayout)
            .setOutSideCancelable(false)
            .build()

        // Neither the back key nor an outside tap can close the wheel, so it stays on screen as
        // part of the page.
        tpv.setKeyBackCancelable(false)
        tpv.show(false)
    }

    //1确认后拿字段
    //2内部附带 缺省性别,默认男
    fun getResult(): MutableList<QuestionAnswerBean> {
        // A negative pid means the user never confirmed. returnData makes the picker call
        // onTimeSelect with the date the wheel shows, so the bean below is filled, for example
        // with 1970-01-01 if the wheel was never moved.
        if (mQuestionAnswerBean.questionPid < 0) { //是负数,说明用户没点设置,手动调一次
            tpv.returnData()
        }
        // The order is fixed: the birth-date answer (pid 2) comes first, then the sex answer (pid
        // 1) carrying mSex.
        return mutableListOf(
            mQuestionAnswerBean,
            QuestionAnswerBean("", 1, mSex)
        )
    }
}
