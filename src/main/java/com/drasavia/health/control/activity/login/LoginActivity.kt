/*
 * Runs a login screen that reuses one layout for seven modes (0–6), kept in functionStatus and
 * switched only by setUIStatus. The modes are password login, password reset, code login, and
 * several bind-phone forms that follow a WeChat, face or one-tap login. Each bt_ok tap goes
 * through btSetting, which checks the fields the current mode needs and then calls a presenter.
 * The presenters answer through the ps* callbacks, which log the user in, show errors or move to
 * another mode. WeChat login is asynchronous: the request goes out through the WeChat SDK and the
 * code comes back as an ETagLogin event on EventBus, which is registered in initialization and
 * unregistered in onDestroy. loginType, wxCode and faceImg carry the details of a first login
 * attempt forward to the bind-phone registration that may follow it.
 */
package com.drasavia.health.control.activity.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseApplication
import com.drasavia.health.control.data.UserLoginBean
import com.drasavia.health.control.persenter.ResetPwdContract
import com.drasavia.health.control.persenter.ResetPwdPersenter
import com.drasavia.health.control.persenter.SendVerifyCodeContract
import com.drasavia.health.control.persenter.SendVerifyCodePersenter
import com.drasavia.health.control.persenter.UserLoginContract
import com.drasavia.health.control.persenter.UserLoginPersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.eventbus.ETagLogin
import com.drasavia.health.control.utils.help.AliPhoneAuthUtil
import com.drasavia.health.control.utils.help.AppClickableSpan
import com.drasavia.health.control.utils.help.JGPushHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.showApiError
import com.drasavia.health.control.utils.help.UserStatusHelp
import com.drasavia.health.control.utils.others.GoPermissionsSetting
import com.drasavia.health.control.utils.others.PackageUtils
import com.drasavia.health.control.utils.timeutil.TimeDown
import com.drasavia.health.control.utils.utils.RegularExpUtils
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import unnamed.SpUtil

/**
 * Implements the three presenter View contracts, so the ps* overrides below are how login,
 * registration, password reset and code sending report back. Every view click, except typing in
 * et_phone, goes to onSingleClick.
 */
class LoginActivity : BaseActivity(), OnSingleClickListener, EasyPermissions.PermissionCallbacks,
    UserLoginContract.View, ResetPwdContract.View, SendVerifyCodeContract.View {

    /**
     * Matched in onActivityResult. A result with this code and a non-null intent starts login type
     * 4 with the returned base64 face image.
     */
    private val faceRequestCode = 9231
    /**
     * Current mode, 0 to 6. btSetting, the close button and the back key read it. Mode 2 (code
     * login) is the home mode: close and back return to it from any other mode, and only in mode 2
     * does close finish the activity.
     */
    private var functionStatus = 0
    /**
     * Kept after face login so that mode 4's registration can send the same image along with the
     * phone and code.
     */
    private var faceImg = ""
    /**
     * Set to 3 just before WeChat login, to 4 just before face login and to 1 before password or
     * code login. psLogin and psBusinessError read it to tell the WeChat route from the others.
     */
    private var loginType = 1
    /**
     * Cleared before each WeChat request and set when the WeChat event arrives. Mode 3's
     * registration reuses it.
     */
    private var wxCode = ""
    /**
     * Counts down on tv_get_vcode for 60000 ms (60 s). It starts only when the server confirms the
     * code was sent, and it is cancelled on entering mode 2 and in onDestroy.
     */
    private lateinit var timeDown: CountDownTimer
    private lateinit var mAliPhoneAuthUtil: AliPhoneAuthUtil
    /**
     * All three presenters are created as fields, so they exist before any lifecycle callback
     * runs. The login presenter serves both login and registration.
     */
    private val userInfoPersenter = UserLoginPersenter(this, this)
    private val resetPwdPersenter = ResetPwdPersenter(this, this)
    private val sendVerifyCodePersenter = SendVerifyCodePersenter(this, this)
    /**
     * Shows the WeChat tip row only if the saved flag, which psLogin writes as loginType == 3, was
     * true. Being lazy, it is read once per activity instance, so a later change to the flag shows
     * only in a new instance.
     */
    private val weChatTipVisible: Int by lazy {
        if (SpUtil.getLoginWithWeChat(this)) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        /**
         * The status extra is read in initialization. goIntent defaults it to 2 (code login).
         */
        fun goIntent(context: Context, status: Int = 2) {
            context.startActivity(Intent(context, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("status", status)
            })
        }
    }


    override fun setContentView() {
        setContentView(R.layout.activity_login)
    }

    override fun initialization() {
        EventBus.getDefault().register(this)
        // A launch without the extra gets 0, so the screen opens in password mode.
        val intExtra = intent.getIntExtra("status", 0)
        // Must come before setUIStatus, because mode 2 calls timeDown.cancel() and the lateinit
        // field would throw if it were not yet set.
        timeDown = TimeDown.timedown(findViewById(R.id.tv_get_vcode), 60000, getString(R.string.send_code_agin))
        setUIStatus(intExtra)
    }

    override fun bindEvent() {
        bt_ok.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        iv_phone_clear.setOnClickListener(this)
        iv_pw_visiable.setOnClickListener(this)
        tv_forgetpw.setOnClickListener(this)
        tv_login_by_code.setOnClickListener(this)
        tv_login_by_pw.setOnClickListener(this)
        bt_fun1.setOnClickListener(this)
        bt_fun2.setOnClickListener(this)
        tv_title2.setOnClickListener(this)
        tv_get_vcode.setOnClickListener(this)
        // Enables bt_ok and tv_get_vcode only while et_phone holds a valid mobile number.
        et_phone.addTextChangedListener(EtWatcher())
        // On token success, starts login type 5 with the one-tap access token. The error and
        // failure callbacks do nothing, so the user stays on the current form. If the server
        // answers "30116", psBusinessError moves the screen to mode 5.
        mAliPhoneAuthUtil = AliPhoneAuthUtil(this, this, object : AliPhoneAuthUtil.AliPhoneAuthUtilListener {
            override fun onErrorMsg(msg: String) {}
            override fun onTokenFailed(msg: String) {}
            override fun onLoadingVisiable(visiable: Boolean) {
                showLoadingDialog(visiable)
            }

            override fun onTokenSuccess(token: String) {
                userInfoPersenter.login(5, accessToken = token)
            }
        })
    }

    override fun doMoreInOnCreate() {
        // setText fires EtWatcher, so the buttons start enabled only if the saved phone passes
        // isMobile.
        et_phone.setText(SpUtil.getUserInfo(this).phone)
        Beta.checkUpgrade(false, true) //检测是否更新
        JGPushHelp.setAliasAndTags(this) //注册极光
        // Uses mAliPhoneAuthUtil, which bindEvent creates, so bindEvent must run before this
        // method.
        if (mAliPhoneAuthUtil.checkCanFastLogin()) {
            mAliPhoneAuthUtil.startFastLogin()
        }
        AppClickableSpan.agreeAgreement(R.string.privacy_policy_tips_2, this, tv_agree)
    }

    /**
     * 权限回调 EasyPermissions
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no intent is ignored, so face login needs the result intent.
        if (data ==null) return
        when (requestCode) {
            faceRequestCode -> {
                // A missing image extra becomes "" and the login request is still sent.
                faceImg = data!!.getStringExtra("faceimgbase64") ?: ""
                userInfoPersenter.login(4, faceImage = faceImg)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initialization. Without it, this destroyed activity
        // would keep receiving ETagLogin events.
        EventBus.getDefault().unregister(this)
        timeDown.cancel()
    }

    override fun onSingleClick(v: View) {
        when (v.id) {
            // The close button steps back to code login from any other mode, and closes the screen
            // only when already in mode 2.
            R.id.iv_close -> if (functionStatus != 2) setUIStatus(2) else finish()  //关闭
            R.id.iv_phone_clear -> et_phone.setText("") //清空电话号码
            R.id.iv_pw_visiable -> changePwVisiable() //密码可是否见
            R.id.tv_get_vcode -> getVerificationCode() //获取验证码
            R.id.tv_forgetpw -> setUIStatus(1) //忘记密码 页面
            R.id.tv_login_by_code -> setUIStatus(2) //验证码登录 页面
            R.id.tv_login_by_pw -> setUIStatus(0) //密码登录 页面
            // loginType is set before the request, so psLogin and psBusinessError see 3 when the
            // WeChat reply comes back.
            R.id.bt_fun1 -> {
                loginType = 3
                loginByWeChat() //微信登录
            }
            R.id.bt_fun2 -> {
                loginType = 4
                loginByFace() //刷脸登录
            }
            R.id.bt_ok -> btSetting()
            R.id.tv_title2 -> {
                // Version dialog. Debug builds add " (Informal version)" after the version name.
                showAlertDialog(
                    "",
                    "欢迎使用“iAmHealthy”\n\n${if (BaseApplication.INSTANCE.isInDebugMode())
                        "version:" + PackageUtils.getVersionName(this) + " (Informal version)" else
                        "version:" + PackageUtils.getVersionName(this)}\n",
                    null, null, null, null, true
                )
            }//获取软件版本
            else -> {

            }
        }
    }

    private fun loginByFace() {}

    /**
     * Saves whether this login came through WeChat, which weChatTipVisible reads in later
     * instances, and then passes the bean to UserStatusHelp.login.
     */
    override fun psLogin(userLoginBean: UserLoginBean) {
        SpUtil.setLoginWithWeChat(this, loginType == 3)
        UserStatusHelp.login(this, userLoginBean)
    }

    override fun psUserRegister(userLoginBean: UserLoginBean) {
        UserStatusHelp.login(this, userLoginBean)
    }

    /**
     * "直接登录" calls loginByPw with the phone and new password still in the fields, then shows mode
     * 2→0. Mode 0 does not clear et_pw, so the password stays. Cancel only switches to mode 0.
     */
    override fun psResetPwd(msg: String) {
        showAlertDialog("密码修改成功", "需要登录吗？", "直接登录", "取消",
            DialogInterface.OnClickListener { dialog, which ->
                loginByPw()
                setUIStatus(0)
            }, DialogInterface.OnClickListener { dialog, which ->
                setUIStatus(0)
            }, false)

    }

    /**
     * The countdown starts here rather than on the click, so a failed send leaves tv_get_vcode
     * ready to tap again.
     */
    override fun psSendVerifyCode(msg: String) {
        showToast("已发送验证码")
        timeDown.start()
    }

    /**
     * The server message is always toasted first. For userInfo/login, "30116" opens mode 5, and
     * "30117" opens mode 3 after WeChat login (loginType 3) or mode 4 otherwise. For example,
     * WeChat login followed by 30117 shows mode 3, whose bt_ok registers with the stored wxCode.
     * "30144" adds a second toast.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        when (apiType) {
            "userInfo/login" -> when (code) {
                "30116" -> setUIStatus(5)
                "30117" -> if (loginType == 3) setUIStatus(3) else setUIStatus(4)
                "30144" -> showToast("一键登录失败，请使用验证码登录")
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showApiError(TAG, apiType, msg)
        showToast(msg)
    }

    private fun changePwVisiable() {
        // Compares against the shared password singleton. Any other method, including null, counts
        // as "shown" and is switched to hidden.
        when (et_pw.transformationMethod) {
            PasswordTransformationMethod.getInstance() -> {
                iv_pw_visiable.setImageResource(R.mipmap.ic_pw_visible)
                et_pw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            else -> {
                iv_pw_visiable.setImageResource(R.mipmap.ic_pw_invisible)
                et_pw.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    /**
     * The only writer of functionStatus. Each branch sets most views, but a view a branch leaves
     * out keeps what the previous mode set. For example, modes 3–6 don't touch tv_login_by_pw, and
     * mode 0 doesn't set et_pw.hint. A value outside 0–6 changes only functionStatus.
     */
    private fun setUIStatus(status: Int) {
        functionStatus = status
        when (status) {
            0 -> {//密码登录
                tv_title1.text = getString(R.string.hello_text)
                tv_title2.visibility = View.VISIBLE
                ll_phone.visibility = View.VISIBLE
                ll_code.visibility = View.GONE
                ll_pw.visibility = View.VISIBLE
                tv_forgetpw.visibility = View.VISIBLE
                tv_login_by_pw.visibility = View.GONE
                tv_login_by_code.visibility = View.VISIBLE
                bt_ok.visibility = View.VISIBLE
                bt_fun1.visibility = View.VISIBLE
                ll_last_container.visibility = weChatTipVisible
                bt_ok.text = getString(R.string.login_or_registered)
            }
            1 -> {//忘记密码
                tv_title1.text = getString(R.string.reset_password)
                tv_title2.visibility = View.GONE
                ll_phone.visibility = View.VISIBLE
                ll_code.visibility = View.VISIBLE
                ll_pw.visibility = View.VISIBLE
                tv_forgetpw.visibility = View.GONE
                tv_login_by_code.visibility = View.GONE
                tv_login_by_pw.visibility = View.GONE
                bt_ok.visibility = View.VISIBLE
                bt_fun1.visibility = View.GONE
                ll_last_container.visibility = View.INVISIBLE
                // Reset mode shows the length hint; mode 2 sets a different one.
                et_pw.hint = getString(R.string.password_length)
                bt_ok.text = getString(R.string.complete)
            }
            2 -> {//验证码登录
                tv_title1.text = getString(R.string.hello_text)
                tv_title2.visibility = View.VISIBLE
                ll_phone.visibility = View.VISIBLE
                ll_code.visibility = View.VISIBLE
                ll_pw.visibility = View.GONE
                tv_forgetpw.visibility = View.VISIBLE
                tv_login_by_code.visibility = View.GONE
                tv_login_by_pw.visibility = View.VISIBLE
                bt_ok.visibility = View.VISIBLE
                bt_fun1.visibility = View.VISIBLE
                ll_last_container.visibility = weChatTipVisible
                et_pw.hint = getString(R.string.pw_tips)
                bt_ok.text = getString(R.string.login)
                // Coming back to code login starts a fresh attempt: the countdown is stopped, the
                // code and password fields are cleared and the button label is restored.
                timeDown.cancel()
                et_code.setText("")
                et_pw.setText("")
                tv_get_vcode.text = "获取验证码"
            }
            3 -> {//微信登录后绑定手机号
                tv_title1.text = getString(R.string.hello_text)
                tv_title2.visibility = View.VISIBLE
                ll_phone.visibility = View.VISIBLE
                ll_code.visibility = View.VISIBLE
                ll_pw.visibility = View.GONE
                tv_forgetpw.visibility = View.GONE
                tv_login_by_code.visibility = View.GONE
                bt_ok.visibility = View.VISIBLE
                bt_fun1.visibility = View.GONE
                ll_last_container.visibility = View.INVISIBLE
                bt_ok.text = getString(R.string.bind_mobile_number)
            }
            4 -> {//刷脸登录后绑定手机号
                tv_title1.text = getString(R.string.hello_text)
                tv_title2.visibility = View.VISIBLE
                ll_phone.visibility = View.VISIBLE
                ll_code.visibility = View.VISIBLE
                ll_pw.visibility = View.GONE
                tv_forgetpw.visibility = View.GONE
                tv_login_by_code.visibility = View.GONE
                bt_ok.visibility = View.VISIBLE
                bt_fun1.visibility = View.GONE
                ll_last_container.visibility = View.INVISIBLE
                bt_ok.text = getString(R.string.bind_mobile_number)
            }
            5 -> {//手机号一键登录后绑定密码
                tv_title1.text = getString(R.string.hello_text)
                tv_title2.visibility = View.VISIBLE
                ll_phone.visibility = View.VISIBLE
                ll_code.visibility = View.VISIBLE
                ll_pw.visibility = View.VISIBLE
                tv_forgetpw.visibility = View.GONE
                tv_login_by_code.visibility = View.GONE
                bt_ok.visibility = View.VISIBLE
                bt_fun1.visibility = View.GONE
                ll_last_container.visibility = View.INVISIBLE
                bt_ok.text = getString(R.string.bind_mobile_number)
            }
            6 -> {//手机号一键登录
                tv_title1.text = getString(R.string.hello_text)
                tv_title2.visibility = View.VISIBLE
                ll_phone.visibility = View.VISIBLE
                ll_code.visibility = View.VISIBLE
                ll_pw.visibility = View.GONE
                tv_forgetpw.visibility = View.GONE
                tv_login_by_code.visibility = View.GONE
                bt_ok.visibility = View.VISIBLE
                bt_fun1.visibility = View.GONE
                ll_last_container.visibility = View.INVISIBLE
                bt_ok.text = getString(R.string.bind_mobile_number)
            }
        }
    }

    /**
     * The agreement checkbox gates every mode. After that, the && chains stop at the first failing
     * check, so only that field's toast appears.
     */
    private fun btSetting() {
        if (!cb_agree.isChecked) {
            showToast(getString(R.string.consent_agreement))
            return
        }
        when (functionStatus) {
            0 -> loginByPw() //密码 登录 || 注册
            1 -> {//重置密码
                if (phoneMustBeOk() && vcodeMustBeOk() && pwMustBeOk()) {
                    resetPwdPersenter.resetPwd(et_pw.text.toString(), et_phone.text.toString(), et_code.text.toString())
                }
            }
            2 -> {//验证码 登录
                if (phoneMustBeOk() && vcodeMustBeOk()) {
                    // loginType is reset to 1 only after the fields pass, so a rejected tap keeps
                    // the previous value.
                    loginType = 1
                    userInfoPersenter.login(2, phone = et_phone.text.toString(), phoneVerifyCode = et_code.text.toString())
                }
            }
            3 -> {//微信 绑定手机号
                if (phoneMustBeOk() && vcodeMustBeOk()) {
                    // Modes 3, 4 and 5 each fill a different one of the last three userRegister
                    // arguments (wxCode, faceImg, password). Mode 6 leaves all three empty.
                    userInfoPersenter.userRegister(et_phone.text.toString(), et_code.text.toString(), "", "", wxCode)
                }
            }
            4 -> {//刷脸 绑定手机号
                if (phoneMustBeOk() && vcodeMustBeOk()) {
                    userInfoPersenter.userRegister(et_phone.text.toString(), et_code.text.toString(), "", faceImg, "")
                }
            }
            5 -> {//一键登录 绑定密码
                if (phoneMustBeOk() && vcodeMustBeOk() && pwMustBeOk()) {
                    userInfoPersenter.userRegister(et_phone.text.toString(), et_code.text.toString(), et_pw.text.toString(), "", "")
                }
            }
            6 -> {//一键登录
                if (phoneMustBeOk() && vcodeMustBeOk()) {
                    userInfoPersenter.userRegister(et_phone.text.toString(), et_code.text.toString(), "", "", "")
                }
            }
        }
    }

    /**
     * Checks the trimmed text: empty input gets one toast and an invalid format gets another.
     */
    private fun phoneMustBeOk(): Boolean {
        if (TextUtils.isEmpty(et_phone.text.toString().trim())) {
            showToast(getString(R.string.phone_number_cant_null))
            return false
        }
        if (!RegularExpUtils.isMobile(et_phone.text.toString().trim())) {
            showToast(getString(R.string.malformed_phone_number))
            return false
        }
        return true
    }

    private fun pwMustBeOk(): Boolean {
        if (TextUtils.isEmpty(et_pw.text.toString().trim())) {
            showToast(getString(R.string.pw_cant_null))
            return false
        }
        // Accepts 6 to 16 trimmed characters inclusive. For example, "12345" (5 characters) fails
        // and a 16-character password passes.
        if (et_pw.text.toString().trim().length > 16 || et_pw.text.toString().trim().length < 6) {
            showToast(getString(R.string.pw_must_be_6_16_length))
            return false
        }
        return true
    }

    private fun vcodeMustBeOk(): Boolean {
        if (TextUtils.isEmpty(et_code.text.toString().trim())) {
            showToast("验证码不能为空")
            return false
        }
        // Requires exactly 4 trimmed characters. Their content is not checked.
        if (et_code.text.toString().trim().length != 4) {
            showToast("验证码格式错误")
            return false
        }
        return true
    }

    /**
     * Sends only after the phone passes. The countdown waits for psSendVerifyCode.
     */
    private fun getVerificationCode() {
        if (phoneMustBeOk()) {
            sendVerifyCodePersenter.sendVerifyCode(et_phone.text.toString())
        }
    }

    private fun loginByWeChat() {
        // Cleared so that a code from an earlier attempt cannot be reused before the new event
        // arrives.
        wxCode = ""
        var api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        val req = SendAuth.Req()
        // The scope and state go with the auth request. The code does not return through
        // onActivityResult but through eventBusResult.
        req.scope = "snsapi_userinfo"
        req.state = "health_control_wechatLogin"
        api.sendReq(req) //微信
    }

    /**
     * Delivered on the main thread, so the presenter call and finish() run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTagLogin: ETagLogin) {//微信登录回调
        when (eTagLogin.tag1) {
            7100 -> {//微信登录成功
                // tag1 7100 carries the WeChat code in tag2, which is saved for a possible mode 3
                // registration and used for login type 3.
                wxCode = eTagLogin.tag2.toString()
                userInfoPersenter.login(3, code = wxCode)
            }
            // tag1 7101 closes the whole login screen.
            7101 -> finish()
        }
    }

    /**
     * Used by mode 0 and by the dialog shown after a successful password reset. Sets loginType 1
     * only after both checks pass.
     */
    private fun loginByPw() {
        if (phoneMustBeOk() && pwMustBeOk()) {
            loginType = 1
            userInfoPersenter.login(1, phone = et_phone.text.toString(), password = et_pw.text.toString())
        }
    }

    /**
     * EasyPermissions 权限申请回调（失败）
     * 在requestPermission 申请权限后
     * @param perms 有可能既有获取的权限 也有拒绝的权限
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        //跳转到app设置界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // If a permission was permanently denied, the dialog offers the settings page, and
            // cancelling finishes the activity. Otherwise the activity finishes right away. Either
            // way, the screen stays open only if the user goes to settings.
            showAlertDialog(getString(R.string.tips), getString(R.string.permission_request_tips),
                getString(R.string.determine), getString(R.string.cancel),
                DialogInterface.OnClickListener { _, _ -> GoPermissionsSetting(this).jumpPermissionPage() },//确定
                DialogInterface.OnClickListener { _, _ -> finish() }, false)
        } else {
            Jlog.e(TAG, "未获取到权限 onPermissionsDenied")
            showToast("未获取到权限")
            finish()
        }
    }

    /**
     * EasyPermissions 权限申请回调（成功）
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Jlog.e(TAG, "获取到权限  onPermissionsGrantedperms :$perms")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Mirrors the close button: in any mode but 2, back returns to mode 2 and consumes the
        // key. In mode 2, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && functionStatus != 2) {
            setUIStatus(2)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Recomputes both buttons on every edit of et_phone. Empty text and text that fails isMobile
     * both disable bt_ok and tv_get_vcode, which blocks every mode, since all of them need the
     * phone.
     */
    inner class EtWatcher() : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val phone = s.toString()
            //手机号为空时，禁止点击获取验证码 & 下一步按钮
            if (TextUtils.isEmpty(phone)) {
                bt_ok.isEnabled = false
                tv_get_vcode.isEnabled = false
                return
            }
            if (!RegularExpUtils.isMobile(phone)) {
                bt_ok.isEnabled = false
                tv_get_vcode.isEnabled = false
                return
            }
            bt_ok.isEnabled = true
            tv_get_vcode.isEnabled = true
        }
    }

}
