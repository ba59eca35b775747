/*
 * Shows the user's cached profile and lets them edit their name, sex, birthday, height, waist and
 * avatar. Taps go through onSingleClick, which opens either the shared QuestionPop or another
 * activity. Answers come back through OnOkChoosed or onActivityResult and are sent to
 * updateUserInfoPersenter, whose psUpdateUserInfo callback refreshes the views and writes the
 * shared userInfo object back through SpUtil. Waist changes take a separate path: UserViewModel
 * LiveData, observed in doMoreInOnCreate. Changing the avatar is a strict chain: permissions, then
 * an STS token, then the Matisse picker, then a UCrop square crop, then an OSS upload, then
 * updateUserInfo with the file's public URL.
 */
package com.drasavia.health.control.activity.user

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.utils.InputTextActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.MyQuestionBean
import com.drasavia.health.control.data.MyQuestionOption
import com.drasavia.health.control.data.MyRangeUnit
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.data.Status
import com.drasavia.health.control.data.UserBaseInfo
import com.drasavia.health.control.persenter.OssTokenContract
import com.drasavia.health.control.persenter.OssTokenPersenter
import com.drasavia.health.control.persenter.UpdateUserInfoContract
import com.drasavia.health.control.persenter.UpdateUserInfoPersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.XFileUtil
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.others.glide.GlideEngine
import com.drasavia.health.control.utils.others.glide.MatisseFilter
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.AliOssUtil
import com.drasavia.health.control.utils.view.popwindow.QuestionPop
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.net.URI
import java.text.ParseException

import kotlinx.android.synthetic.main.activity_personal_center.*
import kotlinx.android.synthetic.main.activity_personal_center.view.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

import unnamed.SpUtil

/**
 * 个人中心
 */
class PersonalCenterActivity : BaseActivity(), OnSingleClickListener,
    UpdateUserInfoContract.View, OssTokenContract.View {

    override fun setContentView() {
        setContentView(R.layout.activity_personal_center)
    }


    /**
     * The avatar flow starts only when all three permissions are already granted; otherwise they
     * are requested with request code 1 and the tap does nothing more.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.CHANGE_NETWORK_STATE,
        Manifest.permission.CHANGE_WIFI_STATE
    )

    //问题操作弹窗
    private lateinit var questionPop: QuestionPop

    /**
     * The activity is passed as both context and view, so this presenter's results come back
     * through psUpdateUserInfo and the shared ps* loading and error callbacks below.
     */
    val updateUserInfoPersenter = UpdateUserInfoPersenter(this, this)

    /**
     * Read once, when the activity object is constructed. psUpdateUserInfo mutates this same
     * instance and saves it after each change, so it is this screen's only in-memory copy of the
     * profile.
     */
    private val userInfo = SpUtil.getUserInfo(this)

    private val mXFormatTimeUtil = XFormatTimeUtil()

    /**
     * Lazy, so the view model is created on first use, which is in doMoreInOnCreate.
     */
    private val viewModel: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    /**
     * These codes pick the onActivityResult branch. They must differ from each other and from 69,
     * which that method treats as the crop result.
     */
    private val requestCodeName = 123
    private val requestCodeUserIcon = 124
    private val requestCodeChangeWaistline = 125

    //设置问题id
    //性别
    private val qUsersex: Long = 1
    //生日
    private val qUserbirthday: Long = 2
    //身高
    private val qHeight: Long = 3
    //腰围
    private val qWaist: Long = 4


    /**
     * Fills every field from the cached userInfo. An empty name or birthday shows a tap-to-add
     * prompt, and sex 0 shows female while any other value shows male.
     */
    override fun initialization() {
        il_back.tv_back.text = getString(R.string.personal_center)
        tv_user_name.text = if (TextUtils.isEmpty(userInfo.userName)) {
            getString(R.string.click_add_name)
        } else {
            userInfo.userName
        }
        tv_user_sex.text = getString(if (userInfo.sex == 0) R.string.female else R.string.male)
        tv_user_birthday.text = if (TextUtils.isEmpty(userInfo.birthday)) {
            getString(R.string.click_add_birthday)
        } else {
            userInfo.birthday
        }
        // The value is interpolated as it stands, so a Double height of 170 is shown as "170.0".
        tv_user_hight.text = "${userInfo.height}"

        setUserIcon()

        // Only expire == 1 counts as VIP and shows endTime followed by the maturity text. Every
        // other value shows the non-VIP background and tip.
        if (userInfo.expire == 1) {
            iv_vip_bg.setImageResource(R.mipmap.ic_vip_bg)
            tv_vip_maturity_time.text = "${userInfo.endTime}${getString(R.string.maturity)}"
        } else {
            iv_vip_bg.setImageResource(R.mipmap.ic_vip_bg_null)
            tv_vip_maturity_time.text = getString(R.string.not_vip_tips)
        }
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        tv_user_name.setOnClickListener(this)
        tv_user_sex.setOnClickListener(this)
        tv_user_birthday.setOnClickListener(this)
        tv_user_hight.setOnClickListener(this)
        tv_equity.setOnClickListener(this)
        iv_user_icon.setOnClickListener(this)
        tv_user_waist.setOnClickListener(this)

        // One popup, anchored at iv_back, is reused for sex, birthday and height. OnOkChoosed
        // tells the answers apart only by questionPid, which must equal the id that onSingleClick
        // put into the MyQuestionBean.
        questionPop = QuestionPop(this, this, iv_back, object :
            QuestionPop.QuestionPopListener {
            override fun onError(msg: String) {
                showToast(msg)
            }

            override fun OnOkChoosed(answerBean: QuestionAnswerBean) {
                if (answerBean.questionPid == qUsersex) {
                    //修改性别
                    updateUserInfoPersenter.updateUserInfo(
                        sex = answerBean.answerValue
                    )
                } else if (answerBean.questionPid == qUserbirthday) {
                    //修改生日
                    updateUserInfoPersenter.updateUserInfo(
                        birthday = answerBean.answerContent
                    )
                } else if (answerBean.questionPid == qHeight) {
                    //修改身高
                    updateUserInfoPersenter.updateUserInfo(
                        height = answerBean.answerContent.toString().toDouble()
                    )
                } else if (answerBean.questionPid == qWaist) {
                    //腰围
                    updateUserWaist(answerBean.answerContent)
                }
            }
        })
    }

    private fun updateUserWaist(waist: String) {
        viewModel.APIupdateBaseInfo(
            this, viewModel.getUserInfo(this).baseInfoPid,
            waist.toDouble()
        )
    }

    /**
     * Both observers are bound to this activity's lifecycle. The base-info request is fired right
     * after the first observer is registered, so its result is not missed.
     */
    override fun doMoreInOnCreate() {
        viewModel.getBaseInfo.observe(this, Observer { result ->
            //获取基础信息
            onGetBaseInfo(result)
        })
        viewModel.APIgetBaseInfoVoByUserPid(this, viewModel.getUserInfo(this).pid)
        viewModel.updateBaseInfo.observe(this, Observer { result ->
            //修改基础信息
            onUpdateBaseInfo(result)
        })
    }

    /**
     * Because toString is called on a nullable value, a null result, null data or null waistline
     * shows the text "null".
     */
    private fun onGetBaseInfo(result: ApiResult<UserBaseInfo?>?) {
        tv_user_waist.text = result?.data?.waistline.toString()
    }

    /**
     * LOADING shows the dialog. SUCCESS shows the returned Double, for example 80.0 as "80.0".
     * ERROR toasts the message, or an empty string if there is none. A null result or any other
     * status does nothing.
     */
    private fun onUpdateBaseInfo(result: ApiResult<Double>?) {
        when (result?.status) {
            Status.LOADING -> {
                showLoadingDialog(true)
            }
            Status.SUCCESS -> {
                dismissLoadingDialog()
                tv_user_waist.text = result?.data.toString()
            }
            Status.ERROR -> {
                dismissLoadingDialog()
                showToast2(result?.message ?: "")
            }
            else -> {
            }
        }
    }

    /**
     * Every branch needs the Intent, so a result with no data (for example, a cancelled screen) is
     * ignored entirely.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null) return

        // InputTextActivity and ChangeWaistlineActivity both return their text under the
        // "activityResultStringExtra" key. For the name, a missing extra is still sent, as an
        // empty name.
        if (requestCode == requestCodeName) {
            //修改姓名成功后
            val newName = data.getStringExtra("activityResultStringExtra") ?: ""
            updateUserInfoPersenter.updateUserInfo(
                userName = newName
            )
        } else if (requestCode == requestCodeChangeWaistline) {
            updateUserWaist(data.getStringExtra("activityResultStringExtra") ?: "")
        } else if (requestCode == requestCodeUserIcon) {
            //选择头像成功后
            val mSelected = Matisse.obtainResult(data)
            // Matisse is limited to one selection, so mSelected[0] is the only image. The crop
            // target is a new file in the Matisse folder named <current millis>.jpg, so repeated
            // crops never overwrite each other.
            val destinationUri = Uri.fromFile(
                File(
                    XFileUtil.getMatisseFileFolder(this) + System.currentTimeMillis() + ".jpg"
                )
            )

            val options = UCrop.Options()
            options.setStatusBarColor(resources.getColor(R.color.c3))
            options.setToolbarColor(resources.getColor(R.color.c3))
            //圆形裁剪遮罩
            options.setCircleDimmedLayer(true)
            //压缩的质量
            options.setCompressionQuality(50)
            //设置标题;
            options.setToolbarTitle(getString(R.string.crop_image))

            // Forces a square 1:1 crop. Its result comes back into onActivityResult, where the
            // request code 69 branch handles it.
            UCrop.of(mSelected[0], destinationUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .start(this)
        } else if (requestCode == 69 && resultCode != UCrop.RESULT_ERROR) {
            //图片裁剪结果
            val resultUri = UCrop.getOutput(data)
            // The crop output is expected to be a file: URI, because it is converted to
            // java.net.URI and then to a File path for the upload.
            uploadPic(File(URI(resultUri.toString())))
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // Reached for any request code not matched above, including 69 when the crop failed,
            // but only when data is non-null because of the early return.
            showToast(getString(R.string.crop_fail_try_agin))
        }
    }


    /**
     * Dispatches on view identity. Every listener was set to this in bindEvent.
     */
    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == tv_user_name) {
            //修改姓名
            InputTextActivity.goIntent(
                this,
                getString(R.string.ple_fillin_your_name),
                tv_user_name.text.toString(),
                "",
                2,
                15,
                requestCodeName
            )
        } else if (v == iv_user_icon) {
            //修改头像
            if (EasyPermissions.hasPermissions(this, *permissions)) {
                // The token comes first: the picker opens only from psAPIgetSTSToken, so mOssToken
                // is always set before uploadPic can run.
                mOssTokenPersenter.APIgetSTSToken()
            } else {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.permission_request_tips),
                    1, *permissions
                )
            }
        } else if (v == tv_user_sex) {
            //选择性别
            questionPop.showPop(
                true,
                MyQuestionBean(
                    null,
                    "",
                    qUsersex,
                    null,
                    mutableListOf(
                        MyQuestionOption(
                            optionTitle = getString(R.string.female),
                            optionValue = 0,
                            picturePath = ""
                        ),
                        MyQuestionOption(
                            optionTitle = getString(R.string.male),
                            optionValue = 1,
                            picturePath = ""
                        )
                    ),
                    getString(R.string.your_sex),
                    0,
                    null,
                    0
                )
            )
        } else if (v == tv_user_birthday) {
            //选择生日
            questionPop.showPop(
                true,
                MyQuestionBean(
                    null,
                    "",
                    qUserbirthday,
                    null,
                    null,
                    getString(R.string.your_birthday),
                    2,
                    null,
                    0
                )
            )
        } else if (v == tv_user_hight) {
            //选择身高
            questionPop.showPop(
                true, MyQuestionBean(
                    null,
                    "",
                    qHeight,
                    null,
                    null,
                    "您的身高是？",
                    3,
                    MyRangeUnit(
                        max = 260,
                        min = 110,
                        median = 170,
                        unit = "厘米"
                    ),
                    0
                )
            )
        } else if (v == tv_equity) {
            //个人权益
            ShowH5Activity.goIntent(
                this, "",
                "http://www.app-vendor.example/h5/servicePackage",
                "http://www.app-vendor.example/h5/servicePackage", "", true
            )
        } else if (v == tv_user_waist) {
            //修改腰围
            ChangeWaistlineActivity.goIntent(this, requestCodeChangeWaistline)
        }
    }

    /**
     * Lateinit. It is assigned only in psAPIgetSTSToken; reading it in uploadPic before that would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mOssToken: AliOssTokenBean

    /**
     * Stores the token, then opens a single-choice JPEG/PNG picker with camera capture, which
     * writes through the FileProvider authority. The selection returns with requestCodeUserIcon.
     */
    override fun psAPIgetSTSToken(ossToken: AliOssTokenBean) {
        mOssToken = ossToken
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .capture(true)
            .maxSelectable(1)
            .theme(R.style.Matisse_Dracula)
            .addFilter(MatisseFilter())
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.drasavia.health.control.FileProvider"
                )
            )
            .imageEngine(GlideEngine())
            .forResult(requestCodeUserIcon)
    }

    //token获取成功过后，上传文件
    private val mOssTokenPersenter = OssTokenPersenter(this, this)

    /**
     * Uploads the cropped file under the "ic_user_icon/" prefix with a ".jpg" suffix. Both
     * completion callbacks switch to the UI thread with runOnUiThread before they touch dialogs or
     * views.
     */
    private fun uploadPic(file: File) {
        showProgressDialog(getString(R.string.uploading), true)
        AliOssUtil.upFile(
            this,
            mOssToken,
            "ic_user_icon/",
            "001",
            ".jpg",
            file.path,
            object : OSSProgressCallback<PutObjectRequest> {
                // Progress is ignored; the dialog stays open until success or failure.
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                }
            },
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    runOnUiThread {
                        dismissProgressDialog()
                        // The uploaded avatar's public URL is saved to the profile;
                        // psUpdateUserInfo then shows and stores it.
                        request?.let {
                            updateUserInfoPersenter.updateUserInfo(
                                photoUrl = AliOssUtil().getPunlicUrl(this@PersonalCenterActivity, mOssToken, it.objectKey)
                            )
                        }
                    }
                }

                // On failure the dialog closes and a toast is shown. Nothing is retried, and the
                // profile is not changed.
                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    runOnUiThread {
                        dismissProgressDialog()
                        showToast("上传失败")
                    }
                }
            }
        )
    }

    /**
     * Each key present in the map is handled on its own: it updates its view, mutates userInfo and
     * saves it. The map can carry several keys at once.
     */
    @Throws(ParseException::class)
    override fun psUpdateUserInfo(msg: String, map: MutableMap<String, Any>) {
        if (map.containsKey("sex")) {
            val sex = map["sex"]
            tv_user_sex.text = getString(if (sex == 0) R.string.female else R.string.male)
            userInfo.sex = map["sex"] as Int
            SpUtil.saveUserInfo(this, userInfo)
            // Reloads the avatar so its placeholder and error image follow the new sex.
            setUserIcon()
        }
        if (map.containsKey("birthday")) {
            tv_user_birthday.text = map["birthday"].toString()
            userInfo.birthday = map["birthday"] as String
            SpUtil.saveUserInfo(this, userInfo)

            // A birthday that dateFormat2 cannot parse throws ParseException out of this callback.
            // The alert appears only outside 18 to 90 inclusive, so age 17 warns and age 90 does
            // not.
            val age = mXFormatTimeUtil.getAgeByBirth(
                mXFormatTimeUtil.dateFormat2.parse(map["birthday"] as String)
            )
            if (age < 18 || age > 90) {
                val msg = getString(R.string.age_notin_18_90)
                showAlertDialog("提示", msg, "确认", null, null, null, true)
            }
        }
        if (map.containsKey("userName")) {
            tv_user_name.text = map["userName"].toString()
            userInfo.userName = map["userName"] as String
            SpUtil.saveUserInfo(this, userInfo)
        }
        if (map.containsKey("height")) {
            tv_user_hight.text = map["height"].toString()
            userInfo.height = map["height"] as Double
            SpUtil.saveUserInfo(this, userInfo)
        }
        // The image is loaded from the map's URL before userInfo.photoUrl is updated. The
        // placeholder still follows the stored sex.
        if (map.containsKey("photoUrl")) {
            GlideApp.with(this)
                .load(map["photoUrl"].toString())
                .transform(CircleCrop())
                .placeholder(
                    if (userInfo.sex == 0) R.mipmap.ic_user_woman
                    else R.mipmap.ic_user_man
                )
                .error(
                    if (userInfo.sex != 0) R.mipmap.ic_user_man
                    else R.mipmap.ic_user_woman
                )
                .into(iv_user_icon)
            userInfo.photoUrl = map["photoUrl"] as String
            SpUtil.saveUserInfo(this, userInfo)
        }

        // Posted after every call, whatever keys the map held, even when it is empty.
        val etagUserInfo = ETagUserInfo(7200)
        EventBus.getDefault().post(etagUserInfo)
    }

    /**
     * Loads the stored photoUrl as a circle. While it loads, and if it fails, sex 0 shows the
     * woman icon and any other value shows the man icon.
     */
    private fun setUserIcon() {
        GlideApp.with(this)
            .load(userInfo.photoUrl)
            .transform(CircleCrop())
            .placeholder(
                if (userInfo.sex == 0) R.mipmap.ic_user_woman
                else R.mipmap.ic_user_man
            )
            .error(
                if (userInfo.sex != 0) R.mipmap.ic_user_man
                else R.mipmap.ic_user_woman
            )
            .into(iv_user_icon)
    }

    /**
     * Shared by both presenters; apiType is ignored, so every request uses the same loading
     * dialog.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    /**
     * Business errors show only the message; the code is ignored.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    companion object {
        /**
         * Adds no extras: the screen reads everything it shows from SpUtil and the view model.
         */
        fun goIntent(context: Context) {
            val intent = Intent(context, PersonalCenterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
