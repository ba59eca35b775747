/*
 * Lets a user build a prescription for one patient from drug names, pictures and written advice,
 * then submits it. The patient id arrives in the launch intent, and goIntent builds that intent.
 * Drug names go into one list adapter and picked picture paths into a grid adapter. Pictures are
 * uploaded only after an STS token has been fetched. On submit, each picture is compressed on an
 * IO thread and uploaded to OSS, and the resulting URLs collect in mSuccessList. Once every
 * picture has a URL, postData sends the drugs, advice, URLs and both pids through the prescribe
 * presenter, and a successful reply closes the screen.
 */
package com.drasavia.health.control.activity.drug

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.EntryHospitalReportRvAdapter
import com.drasavia.health.control.adapter.MedicineChoosedRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.data.RecordDrug
import com.drasavia.health.control.persenter.OssTokenContract
import com.drasavia.health.control.persenter.OssTokenPersenter
import com.drasavia.health.control.persenter.drug.PrescribeDrugsForPatientContract
import com.drasavia.health.control.persenter.drug.PrescribeDrugsForPatientPersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.others.GoPermissionsSetting
import com.drasavia.health.control.utils.others.glide.GlideEngine
import com.drasavia.health.control.utils.others.glide.MatisseFilter
import com.drasavia.health.control.utils.utils.AliOssUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import id.zelory.compressor.Compressor

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_see_a_doc.*

import pub.devrel.easypermissions.EasyPermissions

@Deprecated("")
class SeeADoctorActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, EntryHospitalReportRvAdapter.OnItemClick, OssTokenContract.View, View.OnClickListener, PrescribeDrugsForPatientContract.View {

    private var index: Int = 0
    /**
     * Null until the token presenter replies; once set, AddImg opens the picker directly instead
     * of fetching again.
     */
    private var mAliOssTokenBean: AliOssTokenBean? = null
    private var mAliOssUtil: AliOssUtil? = null
    lateinit var mEntryHospitalReportRvAdapter: EntryHospitalReportRvAdapter
    /**
     * Counter for upload object names, reset to 0 at the start of each compressAllFile pass and
     * advanced under a lock by upPicture.
     */
    private var mIndex: Int = 0
    private lateinit var mMedicineChoosedRvAdapter: MedicineChoosedRvAdapter
    /**
     * All four must be granted; otherwise onPermissionsDenied closes the screen or offers the
     * settings page.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
    /**
     * Stays -1 when the launching intent carries no "patientPid" extra.
     */
    private var mPatientPid: Long = -1
    private val mAliossGetTokenPersenter = OssTokenPersenter(this, this)
    private val mPrescribeDrugsForPatientPersenter = PrescribeDrugsForPatientPersenter(this, this)
    /**
     * Remote picture URLs for the submission. Its size is compared with the grid adapter's size:
     * equal sizes mean every picture is already uploaded or came from history.
     */
    val mSuccessList = mutableListOf<String>()
    /**
     * Holds one compression subscription per picture so that onDestroy can cancel any still
     * running.
     */
    private val mDisposables = CompositeDisposable()

    override fun setContentView() {
        setContentView(R.layout.activity_see_a_doc)
    }

    override fun initialization() {
        mPatientPid = intent.getLongExtra("patientPid", -1)
        tv_back.setText("用药")
        iv_fun1.setImageResource(R.mipmap.ic_automatic)
        rv_pic.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        mEntryHospitalReportRvAdapter = EntryHospitalReportRvAdapter(this, arrayListOf(), this)
        rv_pic.adapter = mEntryHospitalReportRvAdapter

        rv_choosed_drug.layoutManager = LinearLayoutManager(this)
        mMedicineChoosedRvAdapter = MedicineChoosedRvAdapter(mutableListOf())
        rv_choosed_drug.adapter = mMedicineChoosedRvAdapter

        // The request is asked for only when at least one permission is missing; the result comes
        // back through the EasyPermissions callbacks.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_request_tips), 1, *permissions)
        }
    }

    override fun doMoreInOnCreate() {

    }

    override fun onDestroy() {
        mDisposables.dispose()
        super.onDestroy()
    }

    override fun bindEvent() {
        tv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        iv_drug_ok.setOnClickListener(this)
        bt_up.setOnClickListener(this)
        // The keyboard's Done action adds the typed drug, the same as tapping iv_drug_ok; other
        // actions fall through to default handling.
        et_drug.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addDrug()
                    return true
                }
                return false
            }
        })
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Permanently denied permissions cannot be requested again. The dialog either opens the
        // settings page or finishes, while an ordinary denial finishes at once.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showAlertDialog(getString(R.string.tips), getString(R.string.permission_request_tips2), getString(R.string.determine), getString(R.string.cancel), DialogInterface.OnClickListener { p0, p1 ->
                GoPermissionsSetting(this).jumpPermissionPage()
            }, DialogInterface.OnClickListener { p0, p1 ->
                finish()
            }, false)
        } else {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_back -> {
                finish()
            }
            iv_fun1 -> {
            }
            iv_drug_ok -> {
                addDrug()
            }
            bt_up -> {
                // If there are no pictures, postData runs directly. If there are pictures and all
                // of them already have URLs (for example 3 history pictures and 3 URLs), it also
                // posts directly. Otherwise every picture is compressed and uploaded again.
                if (mEntryHospitalReportRvAdapter.getData().size >= 1) {
                    if (mSuccessList.size == mEntryHospitalReportRvAdapter.getData().size) {
                        postData()
                    } else {
                        compressAllFile(mEntryHospitalReportRvAdapter.getData());
                    }
                } else {
                    postData()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or screen returns null data, so nothing changes.
        if (data == null) {
            return
        }
        when (requestCode) {
            DATA_EQUESTCODE -> {
                setHistoryData(data.getSerializableExtra("data") as RecordDrug)
            }
            MATISSER_EQUESTCODE -> {
                // Adds local file paths; these have no URL in mSuccessList until compressAllFile
                // uploads them.
                val pickPicList = Matisse.obtainPathResult(data)
                mEntryHospitalReportRvAdapter.addData(pickPicList)
            }
        }
    }

    private fun setHistoryData(data: RecordDrug) {
        // Each non-empty part of the record replaces the matching section. History pictures are
        // already remote, so their URLs go straight into mSuccessList.
        if (data.drugsNameList != null && !data.drugsNameList.isEmpty()) {
            mMedicineChoosedRvAdapter.clearAll();
            mMedicineChoosedRvAdapter.addDataAll(data.drugsNameList);
        }
        if (data.pictureList != null && !data.pictureList.isEmpty()) {
            mSuccessList.addAll(data.pictureList)
            mEntryHospitalReportRvAdapter.clearAll();
            mEntryHospitalReportRvAdapter.addData(data.pictureList);
        }
        if (!TextUtils.isEmpty(data.advice)) {
            et_content.setText(data.advice)
            et_content.setSelection(data.advice.length)
        }
    }

    private fun addDrug() {
        val drugName = et_drug.text.toString()
        if (TextUtils.isEmpty(drugName)) {
            showToast("请输入药品名称");
            return;
        }
        // The checks run in order: empty name, exact duplicate name, then a cap of 20 drugs.
        if (mMedicineChoosedRvAdapter.getData().contains(drugName)) {
            showToast("已有相同名称药品");
            return;
        }
        if (mMedicineChoosedRvAdapter.getData().size >= 20) {
            showToast("最多添加20种药物");
            return;
        }
        mMedicineChoosedRvAdapter.addData(et_drug.text.toString());
        et_drug.setText("");
        // Scrolls down 200 px only while the list holds one or two drugs after the add.
        if (mMedicineChoosedRvAdapter.getData().size <= 2) {
            nsv.scrollBy(0, 200)
        }
    }

    override fun OnImgClick(position: Int, imgUrl: String) {
    }

    override fun AddImg() {
        // Fetches the token first when none is cached; psAPIgetSTSToken then stores it and opens
        // the picker.
        if (mAliOssTokenBean == null) {
            mAliossGetTokenPersenter.APIgetSTSToken()
        } else {
            choosePic()
        }
    }

    private fun choosePic() {
        // The selection limit is 20 minus the pictures already shown, so with 5 pictures at most
        // 15 more can be picked.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(false)
                .capture(true)
                .maxSelectable(20 - mEntryHospitalReportRvAdapter.getData().size)
                .theme(R.style.Matisse_Dracula)
                .addFilter(MatisseFilter())
                .captureStrategy(CaptureStrategy(true, "com.drasavia.health.control.FileProvider"))
                .imageEngine(GlideEngine())
                .forResult(MATISSER_EQUESTCODE)
    }

    private fun compressAllFile(data: List<String>) {
        // The URL list is cleared and the name counter reset, so the upload completion check
        // counts only this pass.
        showProgressDialog(getString(R.string.uploading), true)
        mSuccessList.clear()
        mIndex = 0
        for (path in data) {
            // Each path compresses independently on an IO thread, so uploads can start and finish
            // in any order.
            mDisposables.add(Compressor(this)
                    .compressToFileAsFlowable(File(path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(Consumer {
                        // A compressed file that is missing starts no upload, and a compression
                        // error is only logged.
                        if (it != null && it.exists()) {
                            upPicture(it)
                        }
                    }, Consumer<Throwable> {
                        Jlog.e(TAG, "图片压缩失败 " + it)
                    }))
        }
    }

    private fun upPicture(file: File) {
        // Upload callbacks may run concurrently, so the increment and the name are taken under the
        // activity lock. For example, the third upload gets "mIndex3".
        val objectName = synchronized(this) {
            mIndex++
            "mIndex" + mIndex
        }
        // The upload uses the cached STS token and places the object under the report folder with
        // a .jpg suffix.
        AliOssUtil.upFile(this, mAliOssTokenBean, "ic_control_hospital_report/", objectName, ".jpg", file.path, object :
                OSSProgressCallback<PutObjectRequest> {
            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {

            }
        }, object :
                OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
            // The compressed copy is deleted after either outcome; the original picked file is not
            // touched.
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                if (file.exists()) {
                    file.delete()
                }
                if (request != null) {
                    // The list and adapter are touched only on the main thread, which keeps the
                    // size check in order with the other appends.
                    runOnUiThread {
                        mSuccessList.add("https://media-bucket.oss.example/" + request.objectKey)
                        // Whichever upload completes last triggers the single postData call for
                        // this pass.
                        if (mSuccessList.size == mEntryHospitalReportRvAdapter.getData().size) {
                            dismissProgressDialog()
                            postData()
                        }

                    }
                }
            }

            // A failure dismisses the progress dialog and shows a toast, but other uploads in the
            // same pass continue.
            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                if (file.exists()) {
                    file.delete()
                }
                runOnUiThread {
                    dismissProgressDialog()
                    showToast(getString(R.string.upload_fail))
                }
            }
        })
    }

    fun postData() {
        // Submission is blocked only when there are no picture URLs, no drugs and no advice text;
        // any one of the three lets it proceed.
        if (mSuccessList.size == 0) {
            if (mMedicineChoosedRvAdapter.getData().size == 0) {
                if (TextUtils.isEmpty(et_content.text.toString())) {
                    showAlertDialog(getString(R.string.tips), "请输入药品或者健康建议，若有处方单建议拍照上传。", getString(R.string.determine), null, null, null, false)
                    return;
                }
            }
        }

        // The drug list is passed as a new mutable copy of the adapter data, and the current
        // user's pid is sent alongside the patient pid.
        mPrescribeDrugsForPatientPersenter.APIprescribeDrugsForPatient(et_content.text.toString(), mMedicineChoosedRvAdapter.getData().toMutableList(), mPatientPid, mSuccessList, mUserInfo.pid)
    }

    override fun psAPIprescribeDrugsForPatient(msg: String?) {
        showToast("开药成功")
        finish()
    }

    /**
     * Reached only from AddImg's token request, so the picker opens as soon as the token arrives.
     */
    override fun psAPIgetSTSToken(ossToken: AliOssTokenBean) {
        mAliOssTokenBean = ossToken
        choosePic()
    }

    /**
     * 显示或取消加载等待
     * @param apiType String
     * @param visiable Boolean
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * 网络请求异常
     * @param apiType String
     * @param msg String
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    /**
     *业务异常
     * @param apiType String
     * @param code String
     * @param msg String
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast("$msg")
    }

    companion object {

        /**
         * The results of both request codes are handled in onActivityResult: pictures from the
         * picker and a serialized RecordDrug under "data".
         */
        private val MATISSER_EQUESTCODE = 10
        private val DATA_EQUESTCODE = 11
        /**
         * Starts the screen with the patient id under the same "patientPid" key that
         * initialization reads.
         */
        fun goIntent(context: Context, patientPid: Long) {
            val intent = Intent(context, SeeADoctorActivity::class.java);
            intent.putExtra("patientPid", patientPid)
            context.startActivity(intent)
        }
    }
}
