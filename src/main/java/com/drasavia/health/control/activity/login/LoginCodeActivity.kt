/*
 * Handles the SMS verification-code step for several login and registration flows, chosen by the
 * integer functionStatus passed in the intent. Once the phone number from the intent passes
 * RegularExpUtils.isMobile, a code is requested. Its success callback marks the code as sent and
 * starts a 60-second countdown on the resend button. When the code view reports a complete entry
 * of four characters, inputComplete sends it to verification, login or one of the registration
 * variants. The presenter callbacks then store the token, return a result or open the main screen,
 * and a failed send-code request closes the screen.
 */
package com.drasavia.health.control.activity.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.MainHealthWayActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.data.UserLoginBean
import com.drasavia.health.control.persenter.SendVerifyCodeContract
import com.drasavia.health.control.persenter.SendVerifyCodePersenter
import com.drasavia.health.control.persenter.UserLoginContract
import com.drasavia.health.control.persenter.UserLoginPersenter
import com.drasavia.health.control.persenter.VerifyCodeVContract
import com.drasavia.health.control.persenter.VerifyCodeVPersenter
import com.drasavia.health.control.utils.eventbus.ETagLogin
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.TimeDown
import com.drasavia.health.control.utils.utils.RegularExpUtils
import com.drasavia.health.control.utils.view.codeview.VerificationCodeView

import kotlinx.android.synthetic.main.activity_login_code.*

import org.greenrobot.eventbus.EventBus

import unnamed.SpUtil

@Deprecated("")
class LoginCodeActivity : BaseActivity(), OnSingleClickListener, SendVerifyCodeContract.View,
    UserLoginContract.View, VerificationCodeView.InputCompleteListener, VerifyCodeVContract.View {
    private lateinit var timeDown: CountDownTimer
    private var veriftyCodeHasSend = false
    /**
     * Is -1 when the extra is missing, and no branch in inputComplete matches that value, so a
     * completed code then does nothing.
     */
    private var functionStatus = -1
    private var phone = ""
    private var pw = ""
    private var faceImg = ""
    private var wxCode = ""

    private val sendVerifyCodePersenter = SendVerifyCodePersenter(this, this)
    private val userInfoPersenter = UserLoginPersenter(this, this)
    private val verifyCodePersenter = VerifyCodeVPersenter(this, this)

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, LoginCodeActivity::class.java))
        }
    }


    override fun setContentView() {
        mImmersionBar.statusBarDarkFont(false).init()
        setContentView(R.layout.activity_login_code)
    }

    override fun initialization() {
        functionStatus = intent.getIntExtra("functionStatus", -1)
        phone = intent.getStringExtra("phone") ?: ""
        pw = intent.getStringExtra("pw") ?: ""
        faceImg = intent.getStringExtra("faceimgbase64") ?: ""
        wxCode = intent.getStringExtra("wxCode") ?: ""
        // Built here rather than at declaration because it needs tv_resend and a string resource;
        // onDestroy cancels it.
        timeDown = TimeDown.timedown(tv_resend, 60 * 1000.toLong(), getString(R.string.send_code_agin))

        // A missing phone extra has already become an empty string, so it also fails this check
        // and closes the screen with a toast.
        if (!RegularExpUtils.isMobile(phone)) {
            showToast(getString(R.string.abnormal_parameter))
            finish()
        }
    }

    override fun bindEvent() {
        tv_goback.setOnClickListener(this)
        tv_resend.setOnClickListener(this)
        vcv.setInputCompleteListener(this)
    }

    override fun doMoreInOnCreate() {
        sendVerifyCodePersenter.sendVerifyCode(phone)
    }

    override fun onDestroy() {
        super.onDestroy()
        timeDown.cancel()
    }

    override fun onSingleClick(v: View) {
        if (v == tv_goback) {
            finishAfterTransition()
        } else if (v == tv_resend) {
            sendVerifyCodePersenter.sendVerifyCode(phone)
        }
    }

    //自动提交验证码回调
    override fun inputComplete() {
        //还没发验证码，不应该提交验证码
        if (veriftyCodeHasSend && vcv.inputContent.length == 4) {
            // Reached only after psSendVerifyCode has set veriftyCodeHasSend and the view holds
            // exactly 4 characters, so an entry made before the code is sent is ignored. Mode 1
            // only checks the code and 2 logs in with it. Mode 3 registers with the wxCode extra,
            // 4 with the face image, and 5 and 6 with the password extra.
            when (functionStatus) {
                1 -> {
                    verifyCodePersenter.verifyCodeVerify(vcv.inputContent, phone)
                }

                2 -> {
                    userInfoPersenter.login(2, phone, "", vcv.inputContent, "", "")
                }

                3 -> {
                    userInfoPersenter.userRegister(phone, vcv.inputContent, "", "", wxCode)
                }

                4 -> {
                    userInfoPersenter.userRegister(phone, vcv.inputContent, "", faceImg, "")
                }

                5 -> {
                    userInfoPersenter.userRegister(phone, vcv.inputContent, pw, "", "")
                }
                6 -> {
                    userInfoPersenter.userRegister(phone, vcv.inputContent, pw, "", "")
                }
            }
        }

    }

    override fun psLogin(userLoginBean: UserLoginBean) {
        goMainActivity(userLoginBean)
    }

    override fun psUserRegister(userLoginBean: UserLoginBean) {
        // Mode 6 stores the token and pid, notifies listeners with an ETagLogin event carrying
        // 7101 and closes the screen. The other registration modes open the main screen instead.
        if(functionStatus != 6){
            goMainActivity(userLoginBean)
        }else{
            SpUtil.saveToken(this, userLoginBean.token)
            SpUtil.saveUserInfo(this, UserInfoBean(pid = userLoginBean.pid))
            EventBus.getDefault().post(ETagLogin(7101))
            finish()
        }


    }

    override fun psSendVerifyCode(msg: String) {
        veriftyCodeHasSend = true
        tv_phone_tips.text = getString(R.string.verify_code_has_bean_send) + phone
        timeDown.start()
    }

    /**
     * Result path for mode 1: the caller receives result code 20191 with the entered code under
     * "phoneVerifyCode".
     */
    override fun psVerifyCodeVerify(msg: String) {
        var intent = Intent()
        intent.putExtra("phoneVerifyCode", vcv.inputContent)
        setResult(20191, intent)
        finish()
    }


    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        // Only a failed code request closes the screen. Errors from verify, login or register just
        // show the toast and leave the code view in place.
        if (apiType == "userInfo/sendVerifyCode") {
            finish()
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * Business errors follow the same rule as psShowErrorMsg: toast always, and close only for the
     * send-code API.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        if (apiType == "userInfo/sendVerifyCode") {
            finish()
        }
    }

    override fun deleteContent() {
    }

    //    登录成功或者注册成功的处理，存入数据，并跳转主界面
    private fun goMainActivity(userLoginBean: UserLoginBean) {
        // Only the token and pid are stored, and the remaining UserInfoBean fields keep their
        // constructor defaults.
        SpUtil.saveToken(this, userLoginBean.token)
        SpUtil.saveUserInfo(this, UserInfoBean(pid = userLoginBean.pid))
        MainHealthWayActivity.goIntent(this)
    }

}
