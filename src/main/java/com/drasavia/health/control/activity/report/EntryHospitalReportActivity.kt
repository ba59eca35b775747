/*
 * Lets the user attach report images, set a report time and a report subtype, fill in
 * subtype-specific fields, and then uploads the images and submits a form. The incoming reportType
 * is mapped to mSubType, and setUIChange shows the matching fields. Adding an image first fetches
 * an OSS token through mOssTokenPersenter, whose callback stores it and opens the Matisse picker;
 * picked paths reach the adapter in onActivityResult. Submitting compresses every image on io
 * threads and uploads each with AliOssUtil, collecting object URLs in mSuccessList on the UI
 * thread. Once every image is uploaded, upDta serializes a map and sends it through
 * mMAFAFillLayoutFormPersenter, and success posts an EventBus event and finishes.
 */
package com.drasavia.health.control.activity.report

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.EntryHospitalReportRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.persenter.OssTokenContract
import com.drasavia.health.control.persenter.OssTokenPersenter
import com.drasavia.health.control.persenter.report.MAFAFillLayoutFormIF
import com.drasavia.health.control.persenter.report.MAFAFillLayoutFormPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.eventbus.ETag75Report
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.GoPermissionsSetting
import com.drasavia.health.control.utils.others.glide.GlideEngine
import com.drasavia.health.control.utils.others.glide.MatisseFilter
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import com.drasavia.health.control.utils.utils.AliOssUtil
import com.drasavia.health.control.utils.view.popwindow.PopChoose
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import id.zelory.compressor.Compressor

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_entry_hospital_report.*
import kotlinx.android.synthetic.main.activity_entry_hospital_report.view.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

class EntryHospitalReportActivity : BaseActivity(), EasyPermissions.PermissionCallbacks
    , EntryHospitalReportRvAdapter.OnItemClick, OssTokenContract.View,OnSingleClickListener,MAFAFillLayoutFormIF.View {

    // Subtype code that drives which panel is shown and which fields upDta sends; 99 is the
    // not-yet-chosen state, and only 28 and 30 lead to a form submission.
    private var mSubType = 99
    private var mReportType = 0 // type //1.血脂;2.血糖;3.血压;4.体重;5.心律;6.睡眠;7.心理;
    // Requested in initialization; if any is denied, onPermissionsDenied ends the activity,
    // directly or through a dialog.
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private var mOssTokenPersenter = OssTokenPersenter(this,this);
    private var mAliOssTokenBean: AliOssTokenBean? = null;
    // Upload counter reset by compressAllFile and incremented under a lock in upPicture, so each
    // upload in one batch gets a distinct object name.
    private var mIndex: Int = 0;
    lateinit var mEntryHospitalReportRvAdapter: EntryHospitalReportRvAdapter;
    // Object URLs of finished uploads, only added to on the UI thread; when its size equals the
    // adapter's image count, the form is submitted.
    val mSuccessList:MutableList<String> = ArrayList();
    private var mMAFAFillLayoutFormPersenter = MAFAFillLayoutFormPersenter(this,this)
    private lateinit var mPopChoose: PopChoose;
    // Initial value is the picker's default and its latest selectable time; after a pick it holds
    // the "yyyy-MM-dd HH:mm" text. It is sent as entryTime.
    private var mChooseTime:String = XTimeUtil.getNowTime(0,0,0,0)
    // Built in initTimeChoose via doMoreInOnCreate; the rl_time click calls show() on it, so it
    // must exist by then.
    private lateinit var tpv: TimePickerView;

    private var mPrematureBeatType: Int = 0; // 早搏type
    // Key chosen in popup 202, sent as question6; it stays 0 if the user never picks one.
    private var mOsaConfirmResult: Int = 0; // 睡眠 6确诊结果
    // Key chosen in popup 203, sent as question7, likewise 0 by default.
    private var mSpo2ConfirmResult: Int = 0; // 睡眠 7确诊结果

    companion object {
        /**
         * With no reportType given, 5 is sent, which initialization maps to subtype 30 and the
         * heart-rate panel.
         */
        fun goIntent(context: Context,reportType:Int = 5) {
            var intent = Intent(context, EntryHospitalReportActivity::class.java);
            intent.putExtra("reportType",reportType)
            context.startActivity(intent);
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_entry_hospital_report);
    }

    override fun initialization() {
        // A missing extra gives 99, the choose-a-type state.
        mReportType = intent.getIntExtra("reportType",99)
        tv_back.text = "上传报告单"
        // Maps reportType to the subtype code, for example 6 gives 28 (the sleep panel) and 1
        // gives 10; unlisted values show a toast and close the screen.
        when (mReportType) {
            1 -> mSubType = 10
            2 -> mSubType = 27
            3 -> mSubType = 6
            4 -> mSubType = 7
            5 -> mSubType = 30
            6 -> mSubType = 28
            7 -> mSubType = 29
            99 -> mSubType = 99
            else -> {
                showToast("暂不支持此类型的报告单")
                finish();
            }
        }
        // Needs mSubType already set, since the panel and the type label are chosen from it.
        setUIChange();
        // Attached images are shown four per row.
        rv.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        mEntryHospitalReportRvAdapter = EntryHospitalReportRvAdapter(this, ArrayList(), this)
        rv.adapter = mEntryHospitalReportRvAdapter;
        // The grant or denial comes back through onRequestPermissionsResult, which hands it to
        // EasyPermissions and from there to onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_request_tips), 1, *permissions);
        }
    }

    override fun bindEvent() {
        tv_submit.setOnClickListener(this)
        rl_type.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        rl_time.setOnClickListener(this);

        // One popup serves three codes: 99 changes the subtype and redraws the panels, while 202
        // and 203 record the two sleep diagnosis keys and show the chosen text in their rows.
        mPopChoose = PopChoose(this, this, iv_back, object : PopChoose.onChooseListener {
            override fun popchoose(type: Int, key: Int, value: Any?) {
                when (type) {
                    99 -> {
                        mSubType = key;
                        setUIChange()
                    }
                    202 -> {
                        ll_sleep.rl_sleep6.tv_type.text = "睡眠呼吸暂停低通气综合征：$value"
                        mOsaConfirmResult = key;
                    }
                    203 -> {
                        ll_sleep.rl_sleep7.tv_type.text = "夜间低氧血症：$value"
                        mSpo2ConfirmResult = key;
                    }
                }
            }
        })
    }

    // Builds the time picker before any click can show it, then shows the initial report time.
    override fun doMoreInOnCreate() {
        initTimeChoose();
        tv_time.text = "报告时间:$mChooseTime"
    }

    override fun OnImgClick(item: Int, img: String) {
    }

    // Hides the keyboard first, then dispatches on which view was tapped.
    override fun onSingleClick(v: View) {
        hideKeyboard(v)
        when (v) {
            iv_back -> finish();
            rl_time -> {
                tpv.show();
            }
            tv_submit -> {
                // An empty image list only shows a toast; otherwise compressAllFile starts the
                // compress-and-upload chain, and the form itself is sent later, after the last
                // upload succeeds.
                val list = mEntryHospitalReportRvAdapter.getData();
                if (list.isEmpty()) {
                    showToast("请上传至少一张图片")
                } else if(!list.isEmpty()) {
                    compressAllFile(list);
                } else {
                    upDta();
                }
            }
            // Opens the popup in subtype mode; the listener in bindEvent applies the choice.
            rl_type -> { mPopChoose.showPop(99); }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns no data and is ignored; request code 0 matches forResult(0)
        // in choosePic.
        if (data == null) return;
        if (requestCode == 0) {
            val list = Matisse.obtainPathResult(data)
            // Appends the picked paths to the images already shown.
            mEntryHospitalReportRvAdapter.addData(list);
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // With a permanent denial the user is offered the settings page and cancelling closes the
        // screen; any other denial closes it at once.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showAlertDialog(getString(R.string.tips), getString(R.string.permission_request_tips2), getString(R.string.determine), getString(R.string.cancel), DialogInterface.OnClickListener { di: DialogInterface?, i: Int ->
                GoPermissionsSetting(this@EntryHospitalReportActivity).jumpPermissionPage()
            }, DialogInterface.OnClickListener { dialog, which ->
                finish();
            }, false)
        } else {
            finish()
        }
    }

    // The selectable range runs from 1900-01-01 00:00 to the time held when this runs, so later
    // times cannot be picked; the flags show year, month, day, hour and minute but not seconds.
    private fun initTimeChoose() {
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm");
        var nowDate = XTimeUtil.String2Calendar2(mChooseTime);

        // 开始时间（一般为控制最低时间为1900年）
        var startDate = XTimeUtil.String2Calendar2("1900-01-01 00:00");
        // The same Calendar serves as both the default date and the upper bound.
        val endDate = nowDate;
        tpv = TimePickerBuilder(this) { date, v ->
            mChooseTime = df.format(date)
            tv_time.text = "报告时间:$mChooseTime"
        }.setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("","","日",":","","")//默认“年”“月”“日”“时”“分”“秒”
                .setContentTextSize(20)//滚轮文字大小
                .setOutSideColor(resources.getColor(R.color.c2))
                .setBgColor(resources.getColor(R.color.c2))
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(15)
                .setSubmitColor(resources.getColor(R.color.c0))
                .setCancelColor(resources.getColor(R.color.c0))
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDate(nowDate)//设置系统时间
                .setRangDate(startDate, endDate)//设置可选时间范围
                .build();
    }

    // Hides both optional panels first, so switching from sleep to heart rate leaves no stale
    // panel visible; only 30 and 28 show one, other listed codes only relabel rl_type, and
    // unlisted codes leave the label unchanged.
    private fun setUIChange() {
        ll_heart_rate.visibility = View.GONE;
        ll_sleep.visibility = View.GONE;
        when (mSubType) {
            30 -> { // 心律
                ll_heart_rate.visibility = View.VISIBLE;
                ll_heart_rate.rl_heartrate1.tv_name.text = "监测时长："
                ll_heart_rate.rl_heartrate1.tv_unit.text = "小时"
                ll_heart_rate.rl_heartrate2.tv_name.text = "平均心率："
                ll_heart_rate.rl_heartrate2.tv_unit.text = "/每分钟"
                ll_heart_rate.rl_heartrate3.tv_name.text = "最高心率："
                ll_heart_rate.rl_heartrate3.tv_unit.text = "/每分钟"
                ll_heart_rate.rl_heartrate4.tv_name.text = "最低心率："
                ll_heart_rate.rl_heartrate4.tv_unit.text = "/每分钟"
                ll_heart_rate.rl_heartrate5.tv_name.text = "识别房颤次数："
                ll_heart_rate.rl_heartrate5.tv_unit.text = "次"
                ll_heart_rate.rl_heartrate6.tv_name.text = "房颤时长："
                ll_heart_rate.rl_heartrate6.tv_unit.text = "秒"
                ll_heart_rate.rl_heartrate7.tv_name.text = "识别房性早搏次数："
                ll_heart_rate.rl_heartrate7.tv_unit.text = "次"
                ll_heart_rate.rl_heartrate8.tv_name.text = "识别室性早搏次数："
                ll_heart_rate.rl_heartrate8.tv_unit.text = "次"
                ll_heart_rate.rl_heartrate9.tv_name.text = "心博次数："
                ll_heart_rate.rl_heartrate9.tv_unit.text = "次"
                rl_type.tv_type.text = "心律" + getString(R.string.related_report);
            }
            27 -> rl_type.tv_type.text = "血糖" + getString(R.string.related_report);
            10 -> rl_type.tv_type.text = "血脂" + getString(R.string.related_report);
            6 -> rl_type.tv_type.text = "血压" + getString(R.string.related_report);
            7 -> rl_type.tv_type.text = "体重" + getString(R.string.related_report);
            29 -> rl_type.tv_type.text = "心理" + getString(R.string.related_report);
            28 -> { //睡眠
                ll_sleep.visibility = View.VISIBLE;
                ll_sleep.rl_sleep1.tv_name.text = "睡眠呼吸暂停低通气指数AHI："
                ll_sleep.rl_sleep1.tv_unit.text = ""
                ll_sleep.rl_sleep2.tv_name.text = "夜间最低血氧饱和度"
                ll_sleep.rl_sleep2.tv_unit.text = "%"
                ll_sleep.rl_sleep3.tv_name.text = "平均血氧饱和度："
                ll_sleep.rl_sleep3.tv_unit.text = ""
                ll_sleep.rl_sleep4.tv_name.text = "3%氧降指数："
                ll_sleep.rl_sleep4.tv_unit.text = "次/小时"
                ll_sleep.rl_sleep5.tv_name.text = "总睡眠时长："
                ll_sleep.rl_sleep5.tv_unit.text = "小时"
                ll_sleep.rl_sleep6.tv_type.text = "睡眠呼吸暂停低通气综合征诊断"
                ll_sleep.rl_sleep7.tv_type.text = "夜间低氧血症诊断"
                // Registered again each time subtype 28 is shown, so a newer listener replaces an
                // older one.
                ll_sleep.rl_sleep6.setSingleClickListener { mPopChoose.showPop(202) }
                ll_sleep.rl_sleep7.setSingleClickListener { mPopChoose.showPop(203) }
                rl_type.tv_type.text = "睡眠鼾症" + getString(R.string.related_report);
            }
            99 -> rl_type.tv_type.text = "选择您的报告单类型";
        }

    }

    // Adapter callback for adding an image. The first call only fetches the token, and
    // psAPIgetSTSToken then opens the picker; later calls reuse the stored token and open the
    // picker directly.
    override fun AddImg() {
        if (mAliOssTokenBean == null) {
            mOssTokenPersenter.APIgetSTSToken();
        } else {
            choosePic()
        }
    }

    // Shows the Matisse picker for JPEG and PNG with a camera option; its result returns through
    // onActivityResult with request code 0.
    private fun choosePic() {
        Matisse.from(this@EntryHospitalReportActivity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(
                        false)
                .capture(true)//显示相机
                .maxSelectable(20 - mEntryHospitalReportRvAdapter.getData().size)//选择照片最大数
                .theme(R.style.Matisse_Dracula)
                .addFilter(MatisseFilter())
                .captureStrategy(CaptureStrategy(true, "com.drasavia.health.control.FileProvider"))
                .imageEngine(GlideEngine())
                .forResult(0)
    }


    // Shows an upload dialog, then clears mSuccessList and mIndex so that a repeated submit counts
    // from zero and does not reuse the URLs of an earlier batch.
    private fun compressAllFile(list: List<String>) {
        showProgressDialog(getString(R.string.uploading),true)
        mSuccessList.clear()
        mIndex = 0;
        // Each image is compressed on its own io-thread Flowable, so uploads can start in any
        // order; a failed compression is logged, that image is never uploaded, and the dialog
        // is closed with a failure toast.
        for (item in list) {
            Compressor(this)
                    .compressToFileAsFlowable(File(item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        // Only an existing compressed file is uploaded.
                        if (it != null && it.exists()) {
                            upPicture(it);
                        }
                    }, {
                        Jlog.e(TAG, "图片压缩失败 $it")
                        runOnUiThread {
                            dismissProgressDialog()
                            showToast(getString(R.string.upload_fail))
                        }
                    })
        }
    }

    private fun upPicture(file: File) {
        // Compression results arrive on io threads at the same time, so the increment is locked;
        // with the pre-increment, a batch of three uploads gets the indexes 1, 2 and 3.
        val index = synchronized(this) { ++mIndex }
        // Passes the stored token, a folder prefix, a name made from the literal text "mIndex"
        // plus the index, a ".jpg" suffix and the compressed file path.
        AliOssUtil.upFile(this@EntryHospitalReportActivity, mAliOssTokenBean, "ic_control_hospital_report/","mIndex" + index,".jpg", file.path,
                object : OSSProgressCallback<PutObjectRequest> {
                    override fun onProgress(p0: PutObjectRequest?, p1: Long, p2: Long) {
                    }
                },
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        // The compressed copy is deleted after the upload whether it succeeds or
                        // fails; the picked original file is not touched.
                        if (file.exists()) {file.delete()}
                        if (request != null) {
                            // Adding on the UI thread keeps mSuccessList from being changed by two
                            // threads at once. With three images, the third success makes the
                            // sizes equal (3 == 3), which closes the dialog and sends the form.
                            runOnUiThread {
                                mSuccessList.add("https://storage.example/" + request.objectKey);
                                if (mSuccessList.size == mEntryHospitalReportRvAdapter.getData().size) {
                                    dismissProgressDialog()
                                    upDta();
                                }
                            }
                        }
                    }
                    // Any single failed upload closes the dialog and shows a failure toast, and no
                    // form is sent.
                    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        if (file.exists()) {file.delete()}
                        runOnUiThread {
                            dismissProgressDialog()
                            showToast(getString(R.string.upload_fail))
                        }
                    }
                }
        )
    }

    // Builds the form map and sends it. The URLs are joined with a trailing comma, so two URLs a
    // and b give "a,b,". Only subtypes 28 and 30 produce a request; any other subtype shows a
    // toast and returns before the presenter is called.
    fun upDta() {
        var main: MutableMap<String, String> = mutableMapOf();
        var questionStr = "";
        if (!mSuccessList.isEmpty()) {
            for (item in mSuccessList) {
                questionStr += "$item,"
            }
        }
        main["pictures"] = questionStr;
        main["entryTime"] = mChooseTime;
        when (mSubType) {
            28 -> {
                // For sleep, question1 to question5 are the raw text of the five input rows and
                // may be empty strings.
                main["question1"] = ll_sleep.rl_sleep1.et.text.toString()
                main["question2"] = ll_sleep.rl_sleep2.et.text.toString()
                main["question3"] = ll_sleep.rl_sleep3.et.text.toString()
                main["question4"] = ll_sleep.rl_sleep4.et.text.toString()
                main["question5"] = ll_sleep.rl_sleep5.et.text.toString()
                // question6 and question7 come from the popup keys rather than from text fields.
                main["question6"] = mOsaConfirmResult.toString()
                main["question7"] = mSpo2ConfirmResult.toString()
            }
            30 -> {
                // For heart rate, question1 to question9 follow the nine rows in the order that
                // setUIChange labels them.
                main["question1"] = ll_heart_rate.rl_heartrate1.et.text.toString()
                main["question2"] = ll_heart_rate.rl_heartrate2.et.text.toString()
                main["question3"] = ll_heart_rate.rl_heartrate3.et.text.toString()
                main["question4"] = ll_heart_rate.rl_heartrate4.et.text.toString()
                main["question5"] = ll_heart_rate.rl_heartrate5.et.text.toString()
                main["question6"] = ll_heart_rate.rl_heartrate6.et.text.toString()
                main["question7"] = ll_heart_rate.rl_heartrate7.et.text.toString()
                main["question8"] = ll_heart_rate.rl_heartrate8.et.text.toString()
                main["question9"] = ll_heart_rate.rl_heartrate9.et.text.toString()

            }
            else -> {showToast("请选择其他类型报告单上传");return;}
        }
        // The map is serialized to one JSON string and sent with the current subtype and the
        // user's pid; the result arrives in psAPIMAFAFillLayoutForm or in one of the error
        // callbacks.
        mMAFAFillLayoutFormPersenter.APIMAFAFillLayoutForm(1, mSubType, mUserInfo.pid, GsonUtils.INSTANCE.toJson(main));
    }

    // Keeps the token for the rest of the activity's life, so later AddImg calls skip the fetch
    // and uploads can use it.
    override fun psAPIgetSTSToken(ossToken: AliOssTokenBean) {
        mAliOssTokenBean = ossToken;
        choosePic()
    }

    // Both presenters route their loading state here, regardless of apiType.
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    // After a successful submit, an ETag75Report event is posted so other screens can react, and
    // then this screen closes.
    override fun psAPIMAFAFillLayoutForm(msg: String) {
        EventBus.getDefault().post(ETag75Report(7500))
        showToast(getString(R.string.upload_success))
        finish()
    }

}
