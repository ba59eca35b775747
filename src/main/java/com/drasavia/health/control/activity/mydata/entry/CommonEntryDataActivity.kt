/*
 * Base class for manual data-entry screens. A subclass sets subType and mPageType and fills map in
 * onSubmitClick. upData then takes one of two paths. With mPageType 0, it uploads map as JSON
 * together with the chosen entry time. With any other page type, it reduces map to one value
 * string and a type code for the add-target presenter. A successful response posts EventBus events
 * and closes the screen.
 */
package com.drasavia.health.control.activity.mydata.entry

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.mydata.AddNewTargetContact
import com.drasavia.health.control.persenter.mydata.AddNewTargetPersenter
import com.drasavia.health.control.persenter.mydata.FillLayoutContract
import com.drasavia.health.control.persenter.mydata.FillLayoutPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import unnamed.SpUtil
import org.greenrobot.eventbus.EventBus
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 *
 *  功能描述:
 *  1.作为手动录入数据界面的共有功能实现
 *  2.提供了初始化的时间选择器
 *  3.onTipsClick 可弹出提示的内容
 *  4.onSubmitClick 可传入自定义的布局内容并进行效验
 *  5.子类录入数据类型，key为bean的字段，value为录入数据
 */
abstract class CommonEntryDataActivity : BaseActivity(),
    FillLayoutContract.View,
    AddNewTargetContact.View {
    /**
     * This is built only by initTimeChoose, which runs only when mPageType is 0.
     */
    private lateinit var tpv: TimePickerView
    private val mFillLayoutPersenter = FillLayoutPersenter(this, this)
    private val mAddNewTargetPersenter = AddNewTargetPersenter(this, this)

    /**
     * This is cleared on every submit and then filled by the subclass, with keys named after bean
     * fields.
     */
    val map: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Read once when the object is constructed. Its pid goes into the form upload.
     */
    private val userInfo: UserInfoBean = SpUtil.getUserInfo(this)
    /**
     * Starts at the current time. initTimeChoose parses it back, and each pick rewrites it in the
     * yyyy-MM-dd HH:mm format.
     */
    private var mChooseTime = XTimeUtil.getNowTime(0, 0, 0, 0)
    var subType = -1
    /**
     * This must be set before initialization runs. Left at -1, the time row is hidden and submit
     * takes the target path.
     */
    var mPageType = -1 //0正常录入  其他 单纯的提交信息
    abstract fun onTipsClick()

    /**
     *   提交前对数据进行校验，并添加到map
     */
    abstract fun onSubmitClick()
    override fun setContentView() {
        setContentView(R.layout.activity_base_entry_data)
    }

    override fun initialization() {
        if (mPageType == 0) {
            findViewById<TextView>(R.id.tv_time).text = mChooseTime
            initTimeChoose()
        } else {
            findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        }
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_fun1).setSingleClickListener {
            onTipsClick()
        }
        // tv_time is GONE unless mPageType is 0, so tpv is only shown after it has been built.
        findViewById<TextView>(R.id.tv_time).setSingleClickListener {
            tpv.show()
        }
        findViewById<TextView>(R.id.tv_submit).setSingleClickListener {
            upData()
        }
    }

    override fun doMoreInOnCreate() {

    }

    private fun upData() {
        // Clearing first stops keys from an earlier attempt from affecting the contains() checks
        // below.
        map.clear()
        onSubmitClick()
        // If onSubmitClick leaves subType at -1, the submit stops here and no request is sent.
        if (subType == -1) {
            showToast(getString(R.string.error_type))
            return
        }
        if (mPageType == 0) {
            // entryTime is added after the subclass has filled map, so it replaces any value the
            // subclass put under that key.
            map["entryTime"] = mChooseTime
            val json = GsonUtils.INSTANCE.toJson(map)
            mFillLayoutPersenter.APIfillLayoutForm(json, userInfo.pid.toString(), 1, subType)
        } else {
            var type = 1
            // Each subType chooses which answers become the value and sets the type code. For
            // example, subType 6 with question1 = 5 and question2 = 7 sends "5/7" with type 8. A
            // key that is missing turns into the text "null" inside the template.
            val x = when (subType) {
                6 -> {
                    type = 8
                    "${map["question1"]}/${map["question2"]}"
                }
                7 -> {
                    type = 5
                    "${map["question2"]}"
                }
                // Keys are checked in the order question4, question3, question2. Only question4
                // keeps the default type 1.
                10 -> {
                    when {
                        map.contains("question4") -> {
                            "${map["question4"]}"
                        }
                        map.contains("question3") -> {
                            type = 9
                            "${map["question3"]}"
                        }
                        map.contains("question2") -> {
                            type = 7
                            "${map["question2"]}"
                        }
                        else -> {
                            type = 0
                            ""
                        }
                    }
                }
                12 -> {
                    type = 10
                    "${map["question1"]};${map["question2"]}"
                }
                // question2 wins over question3; if neither is present, question1 is sent with
                // type 2.
                27 -> {
                    when {
                        map.contains("question2") -> {
                            type = 3
                            "${map["question2"]}"
                        }
                        map.contains("question3") -> {
                            type = 4
                            "${map["question3"]}"
                        }
                        else -> {
                            type = 2
                            "${map["question1"]}"
                        }
                    }
                }
                28 -> {
                    if (map.contains("question2")) {
                        type = 9
                        "${map["question2"]}"
                    } else {
                        type = 7
                        "${map["question1"]}"
                    }
                }
                else -> {
                    type = 0
                    ""
                }
            }
            mAddNewTargetPersenter.APIaddNewTarget(x, type)
        }
    }


    /**
     * 初始化时间选择器
     */
    private fun initTimeChoose() {

        val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val selectedDate = XTimeUtil.String2Calendar2(mChooseTime)
        // Together with endDate, this limits picks to the range from 1900 up to the time the
        // picker was built, so future times cannot be chosen.
        val startDate = XTimeUtil.String2Calendar2("1900-01-01 00:00")
        val endDate = selectedDate
        val listener: OnTimeSelectListener = object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                mChooseTime = simpleDateFormat.format(date)
                findViewById<TextView>(R.id.tv_time).text = mChooseTime

            }
        }
        // The type flags show year through minute and hide seconds, which matches the minute-level
        // format in the listener.
        tpv = TimePickerBuilder(this, listener) //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setContentTextSize(20)
            .setOutSideColor(resources.getColor(R.color.c2))
            .setBgColor(resources.getColor(R.color.c2))
            .setTitleSize(15) //标题文字大小
            .setSubCalSize(15)
            .setSubmitColor(resources.getColor(R.color.c0))
            .setCancelColor(resources.getColor(R.color.c0))
            .isCenterLabel(true)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate).build()
    }

    override fun psAPIfillLayoutForm(msg: String) {
        // For subType 6, the blood-pressure flag on the base class's mUserInfo is set and saved.
        if (subType == 6) {
            mUserInfo.let {
                it.bloodPressureFlag = true
                SpUtil.saveUserInfo(this, it)
            }
        }
        // Tag 7301 makes MyDataActivity reload its cards. Tags 7300 and 7201 go to other
        // subscribers.
        EventBus.getDefault().post(ETagMeasure(7300))
        EventBus.getDefault().post(ETagMeasure(7301))
        EventBus.getDefault().post(ETagUserInfo(7201))
        showToast("已上传")
        finish()
    }

    /**
     * 目标设置成功
     * 执行 1.通知更新数据 2.finish
     */
    override fun psAPIaddNewTarget(msg: String) {
        // Only 7300 is posted here, so MyDataActivity, which listens for 7301, does not reload
        // after a target is set.
        EventBus.getDefault().post(ETagMeasure(7300))
        showToast("已设置目标")
        finish()
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // The form upload gets a dialog with its own text, and every other request uses the
        // default dialog.
        if (apiType == "mafa/fillLayoutForm") {
            showLoadingDialog(visiable, "运算中...")
        } else {
            showLoadingDialog(visiable)
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
