/*
 * Drives a verification screen with two flows. With type 0 it collects a new phone number, sends a
 * code to it, verifies the code and binds the number. With any other type it sends a code to the
 * passed phone, verifies it, then collects a new password and resets it. mStatus holds which of
 * four steps is shown, and changeStatus swaps the visible groups, texts and watchers to match.
 * Button clicks go through goBt, a filled code view triggers inputComplete, and the presenter
 * callbacks move mStatus forward.
 */
package com.drasavia.health.control.activity.setup

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.persenter.BindPhoneContract
import com.drasavia.health.control.persenter.BindPhonePersenter
import com.drasavia.health.control.persenter.ResetPwdContract
import com.drasavia.health.control.persenter.ResetPwdPersenter
import com.drasavia.health.control.persenter.SendVerifyCodeContract
import com.drasavia.health.control.persenter.SendVerifyCodePersenter
import com.drasavia.health.control.persenter.VerifyCodeVContract
import com.drasavia.health.control.persenter.VerifyCodeVPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.TimeDown
import com.drasavia.health.control.utils.utils.RegularExpUtils
import com.drasavia.health.control.utils.view.codeview.VerificationCodeView

import kotlinx.android.synthetic.main.activity_verification_phone.*

class VerificationPhoneActivity : BaseActivity(), OnSingleClickListener,
        VerificationCodeView.InputCompleteListener, VerifyCodeVContract.View,
        SendVerifyCodeContract.View, ResetPwdContract.View, BindPhoneContract.View {

    // Set only by changeBtStatus. It is reset to false on every step change, so the button stays
    // disabled until EtWatcher accepts the current input.
    private var mBtCanClick = false
    // Current step: 0 new phone entry, 1 code entry for binding, 2 code entry for password reset,
    // 3 new password entry. It is read by goBt, inputComplete, the ps callbacks and EtWatcher.
    private var mStatus = 0
    // Launch mode from the "type" extra. 0 starts the binding flow at step 0 and other values
    // start the reset flow at step 2. The error handlers close the screen on a failed code send
    // only when it is 1.
    private var mType = 0
    // Assigned at the end of initialization, and onDestroy cancels it.
    private lateinit var timeDown: CountDownTimer
    // Number used for sending and verifying codes. It starts as the passed extra and is replaced
    // by the typed number when step 0 is confirmed.
    private var mPhone = ""
    // All four presenters are built during construction, before onCreate runs, each with this
    // activity passed twice.
    private val verifyCodeVPersenter = VerifyCodeVPersenter(this, this)
    private val sendVerifyCodePersenter = SendVerifyCodePersenter(this, this)
    private val resetPwdPersenter = ResetPwdPersenter(this, this)
    private val bindPhonePersenter = BindPhonePersenter(this, this)

    // Picks the OnSingleClickListener default onClick explicitly among the supertypes. The
    // per-view logic lives in onSingleClick.
    override fun onClick(view: View?) {
        super<OnSingleClickListener>.onClick(view)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_verification_phone)
    }

    override fun initialization() {
        il_back.findViewById<TextView>(R.id.tv_back).text = getString(R.string.change_bind_phone)
        // A missing extra defaults to 0, which means the binding flow.
        mType = intent.getIntExtra("type", 0)
        // The extra must be supplied, as goIntent does, or the !! throws.
        mPhone = intent.getStringExtra("phone")!!
        if (mType == 0) {
            //绑定新手机状态
            changeStatus(0)
        } else {
            //忘记密码状态
            changeStatus(2)
            // In the reset flow a code is requested for the passed number at once;
            // psSendVerifyCode then reveals the sent-to number and starts the countdown.
            sendVerifyCodePersenter.sendVerifyCode(mPhone)
        }
        // Created but not started here; only psSendVerifyCode starts this 60000 ms countdown on
        // tv_resend.
        timeDown = TimeDown.timedown(
                tv_resend,
                60000L, getString(R.string.send_code_agin)
        )
    }

    override fun bindEvent() {
        il_back.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        tv_resend.setOnClickListener(this)
        bt.setOnClickListener(this)
        vcv.setInputCompleteListener(this)
    }

    override fun doMoreInOnCreate() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer runs against tv_resend once the screen is destroyed.
        timeDown.cancel()
    }

    override fun onSingleClick(v: View) {
        // Matched against the back arrow looked up by id, not a stored reference.
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == tv_resend) {
            //重新获取验证码，mPhone不用处理
            sendVerifyCodePersenter.sendVerifyCode(mPhone)
        } else if (v == bt) {
            goBt()
        }
    }

    /**
     * @des 切换状态
     */
    private fun changeStatus(status: Int) {
        // Stored first so that the watchers and callbacks read the new step.
        mStatus = status
        when (status) {
            0 -> {
                //绑定新手机状态
                findViewById<TextView>(R.id.tv_back).text = getString(R.string.change_bind_phone)
                group_input_phone.visibility = View.VISIBLE
                group_input_code.visibility = View.GONE
                group_input_pw.visibility = View.GONE
                //bt
                bt.visibility = View.VISIBLE
                //et
                et_phone.addTextChangedListener(EtWatcher())
                et_pw.removeTextChangedListener(EtWatcher())
                //bt
                bt.text = getString(R.string.next_step)
                //et_phone
                et_phone.hint = getString(R.string.ple_fill_in_new_phone)
            }
            1 -> {
                //绑定新手机状态
                findViewById<TextView>(R.id.tv_back).text = getString(R.string.change_bind_phone)
                group_input_phone.visibility = View.GONE
                group_input_code.visibility = View.VISIBLE
                group_input_pw.visibility = View.GONE
                //bt
                bt.visibility = View.GONE
                //et
                et_phone.removeTextChangedListener(EtWatcher())
                et_pw.removeTextChangedListener(EtWatcher())
                //bt
                bt.text = getString(R.string.complete)
            }
            2 -> {
                //忘记密码状态
                findViewById<TextView>(R.id.tv_back).text = getString(R.string.change_pw)
                group_input_phone.visibility = View.GONE
                group_input_code.visibility = View.VISIBLE
                group_input_pw.visibility = View.GONE
                //bt
                bt.visibility = View.GONE
                //et
                et_phone.removeTextChangedListener(EtWatcher())
                et_pw.removeTextChangedListener(EtWatcher())
                //bt
                bt.text = getString(R.string.next_step)
            }
            3 -> {
                //忘记密码状态
                findViewById<TextView>(R.id.tv_back).text = getString(R.string.change_pw)
                group_input_phone.visibility = View.GONE
                group_input_code.visibility = View.GONE
                group_input_pw.visibility = View.VISIBLE
                //bt
                bt.visibility = View.VISIBLE
                //et
                et_phone.removeTextChangedListener(EtWatcher())
                et_pw.addTextChangedListener(EtWatcher())
                //bt
                bt.text = getString(R.string.complete)
                //et_pw
                et_pw.hint = getString(R.string.ple_fill_in_new_pw)
            }
            else -> {
            }
        }
        // Every step change leaves the button disabled. For example, step 3 opens disabled until a
        // password of 6 to 16 characters is typed.
        changeBtStatus(false)
    }

    private fun goBt() {
        when (mStatus) {
            0 -> {
                //绑定新手机状态
                if (!mBtCanClick) {
                    showToast(getString(R.string.ple_fill_in_surefire_phone))
                    return
                }
                // Reached only when EtWatcher has validated the number through isMobile and set
                // mBtCanClick.
                mPhone = et_phone.text.toString()
                sendVerifyCodePersenter.sendVerifyCode(mPhone)
            }
            3 -> {
                //忘记密码状态
                if (!mBtCanClick) {
                    showToast(getString(R.string.ple_fill_in_surefire_pw))
                    return
                }
                // Sends the new password, the target number and the code already entered in step
                // 2.
                resetPwdPersenter.resetPwd(et_pw.text.toString(), mPhone, vcv.inputContent)
            }
            2 -> changeStatus(3)
            else -> {
            }
        }
    }

    private fun changeBtStatus(canGoNext: Boolean) {
        if (canGoNext) {
            bt.setBackgroundResource(R.drawable.c0_r8)
            // Both branches set the same text color; only the background and the flag differ.
            bt.setTextColor(resources.getColor(R.color.c2))
            mBtCanClick = true
        } else {
            bt.setBackgroundResource(R.drawable.c4_r8)
            bt.setTextColor(resources.getColor(R.color.c2))
            mBtCanClick = false
        }
    }

    override fun inputComplete() {
        when (mStatus) {
            1 -> {
                // Verification runs only with exactly 4 characters entered. In steps 0 and 3
                // completion is ignored.
                if (vcv.inputContent.length == 4) verifyCodeVPersenter.verifyCodeVerify(vcv.inputContent, mPhone)
            }
            2 -> {
                if (vcv.inputContent.length == 4) verifyCodeVPersenter.verifyCodeVerify(vcv.inputContent, mPhone)
            }
            else -> {
            }
        }
    }

    override fun deleteContent() {

    }

    override fun psBindPhone(msg: String) {
        showToast(msg)
        finish()
    }

    override fun psResetPwd(msg: String) {
        showToast(msg)
        finish()
    }

    // A successful send in step 0 moves to code entry. Steps 1 and 2 already show the code view,
    // so they only take focus. A resend takes the same path.
    override fun psSendVerifyCode(msg: String) {
        if (mStatus == 0) {
            changeStatus(1)
            gainFocus(vcv.editText)
        } else {
            gainFocus(vcv.editText)
        }
        // The tips line always names mPhone, which holds the typed number after step 0.
        tv_code_tips.text = getString(R.string.verify_code_has_bean_send) + mPhone
        // Restarts the 60-second countdown on every successful send, including resends.
        timeDown.start()
    }

    override fun psVerifyCodeVerify(msg: String) {
        when (mStatus) {
            1 -> {
                // Binds the number still shown in et_phone, which equals mPhone from step 0,
                // together with the verified code.
                bindPhonePersenter.bindPhone(et_phone.text.toString(), vcv.inputContent)
            }
            2 -> {
                // In the reset flow a correct code opens the new-password step.
                changeStatus(3)
            }
            else -> {
            }
        }
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        // A failed code send in the reset flow with type 1 closes the screen, since that flow has
        // no phone step to retry from. In the binding flow the user stays on the screen.
        if (apiType == "userInfo/sendVerifyCode" && mType == 1) {
            finish()
        }
    }

    // apiType is ignored, so every request shares one loading dialog.
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        // Same close rule as psBusinessError, applied to general request errors.
        if (apiType == "userInfo/sendVerifyCode" && mType == 1) finish()
    }

    companion object {
        /**
         * Puts both extras that initialization reads; phone must be provided.
         */
        fun goIntent(context: Context, type: Int, phone: String) {
            val intent = Intent(context, VerificationPhoneActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }

    // One watcher class serves both et_phone in step 0 and et_pw in step 3. It picks its rule by
    // mStatus, not by which field changed.
    inner class EtWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val content = s.toString()
            when (mStatus) {
                0 -> {
                    if (TextUtils.isEmpty(content)) {
                        changeBtStatus(false)
                        return
                    }
                    // A non-empty number must also pass RegularExpUtils.isMobile before the button
                    // is enabled.
                    if (!RegularExpUtils.isMobile(content)) {
                        changeBtStatus(false)
                        return
                    }
                    changeBtStatus(true)
                }
                3 -> {
                    if (TextUtils.isEmpty(content)) {
                        changeBtStatus(false)
                        return
                    }
                    // Length bounds are inclusive: 5 characters disable the button, 6 and 16
                    // enable it, and 17 disables it.
                    if (content.length < 6 || content.length > 16) {
                        changeBtStatus(false)
                        return
                    }
                    changeBtStatus(true)
                }
                else -> {
                }
            }
        }
    }
}
