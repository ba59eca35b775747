/*
 * Account-security screen that shows the stored phone number and routes taps to
 * VerificationPhoneActivity. The phone row passes 0 with an empty string, and the password row
 * passes 1 with the stored phone. Because of that, userInfo must be loaded in doMoreInOnCreate
 * before the password row can be tapped. A long press on rl_delect_account opens a confirmation
 * dialog, and confirming it runs showDia. showDia shows a progress dialog for a random delay and
 * then swaps it for a notice dialog.
 */
package com.drasavia.health.control.activity.setup

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_account_security.*
import kotlinx.android.synthetic.main.activity_account_security.view.*

import kotlin.random.Random

import unnamed.SpUtil

class AccountSecurityActivity : BaseActivity(), OnSingleClickListener {

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, AccountSecurityActivity::class.java))
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_account_security)
    }

    override fun initialization() {
        il_back.tv_back.text = getString(R.string.account_security)
    }

    override fun bindEvent() {
        il_back.iv_back.setOnClickListener(this)
        rl_phone.setOnClickListener(this)
        tv_change_pw.setOnClickListener(this)

        // A long press, not a tap, opens the confirmation. Returning true consumes the long press,
        // so no click follows it.
        rl_delect_account.setOnLongClickListener {
            showAlertDialog(
                "注意！",
                "注销账户后，需要重新注册才能使用健康控。",
                "确定",
                "取消",
                { dialog, which ->
                    showDia()
                },
                null, true
            )
            true
        }
    }

    /**
     * Reading this before doMoreInOnCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfo: UserInfoBean
    override fun doMoreInOnCreate() {
        userInfo = SpUtil.getUserInfo(this)
        tv_phone.text = userInfo.phone

    }

    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            rl_phone -> {
                VerificationPhoneActivity.goIntent(this, 0, "")

            }
            tv_change_pw -> {
                VerificationPhoneActivity.goIntent(this, 1, userInfo.phone)

            }
        }
    }

    fun showDia() {
        // The upper bound is exclusive, so the delay is 500 to 999 ms.
        var delay = Random.nextLong(500,1000)
        showProgressDialog("提交注销请求...", true)
        // Handler() with no arguments binds to the current thread's looper, which here is the main
        // thread, so both dialogs are changed on the UI thread.
        Handler().postDelayed(Runnable {
            dismissProgressDialog()
            showAlertDialog(
                "注意！",
                "已提交注销申请，健康控客服15个工作日内会联系您确认注销，请耐心等待。",
                "知道了", "",
                null,
                null, true
            )
        },delay)
    }
}
