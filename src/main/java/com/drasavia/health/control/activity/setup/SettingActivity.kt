/*
 * Settings screen that opens sub-screens, runs an update check, shows agreement pages, logs out,
 * and binds or unbinds WeChat. Binding takes two steps: a click with no stored wxOpenId sends a
 * WeChat auth request, and the result comes back as an EventBus event that eventBusResult forwards
 * to the presenter. Unbinding goes straight to the presenter after a confirm dialog. The presenter
 * answers through the ps* callbacks, where psAPIbindOrUnBindWx updates and saves the shared
 * mUserInfo and refreshes the bound label. The EventBus registration in initialization must stay
 * paired with the unregister in onDestroy.
 */
package com.drasavia.health.control.activity.setup

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.TestActivity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseApplication
import com.drasavia.health.control.persenter.config.BindOrUnBindWxContract
import com.drasavia.health.control.persenter.config.BindOrUnBindWxPersenter
import com.drasavia.health.control.utils.eventbus.ETagLogin
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.UserStatusHelp
import com.drasavia.health.control.utils.others.PackageUtils
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpUtil

class SettingActivity : BaseActivity(), OnSingleClickListener, BindOrUnBindWxContract.View {
    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Built with this activity as both context and view, so its results come back through the ps*
     * callbacks below.
     */
    private val mBindOrUnBindWxPersenter = BindOrUnBindWxPersenter(this, this)
    override fun setContentView() {
        setContentView(R.layout.activity_setting)
    }

    override fun initialization() {
        // Registered first so eventBusResult can receive the WeChat authorisation event while the
        // screen is alive; onDestroy removes this registration.
        EventBus.getDefault().register(this)

        il_back.findViewById<TextView>(R.id.tv_back).text = getString(R.string.setting)
        showVersion()
        wxBindStatus()
    }

    override fun bindEvent() {
        il_back.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        tv_general_settings.setOnClickListener(this)
        tv_sign_out.setOnClickListener(this)
        rl_check_for_updates.setOnClickListener(this)
        tv_account_security.setOnClickListener(this)
        rl_wechat_bind.setOnClickListener(this)
        tv_about.setOnClickListener(this)
        tv_user_agreement.setOnClickListener(this)
        tv_privacy_agreement.setOnClickListener(this)
        tv_quote.setOnClickListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Dispatches by comparing the clicked view with each bound view in turn, opening another
     * screen, starting the WeChat bind or unbind flow, checking for updates, opening an agreement
     * page in ShowH5Activity or asking to log out.
     */
    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == tv_account_security) {
            AccountSecurityActivity.goIntent(this)
        } else if (v == rl_wechat_bind) {
            postWxBind()
        } else if (v == tv_general_settings) {
            GeneralSettingsActivity.goIntent(this)
        } else if (v == rl_check_for_updates) {
            // Bugly upgrade check requested as manual and not silent, so the library itself
            // reports the outcome to the user.
            Beta.checkUpgrade(true, false)
        } else if (v == tv_about) {

        } else if (v == tv_user_agreement) {
            ShowH5Activity.goIntent(this, getString(R.string.user_agreement),
                "https://www.vendor.example/h5/healthAgreement.html?lang=0", "https://www.vendor.example/h5/healthAgreement.html?lang=0", getString(R.string.user_agreement), false)
        } else if (v == tv_privacy_agreement) {
            ShowH5Activity.goIntent(this, getString(R.string.privacy_policy),
                "https://www.vendor.example/h5/privacyHealthControl.html", "https://www.vendor.example/h5/privacyHealthControl.html", getString(R.string.privacy_policy), false)
        } else if (v == tv_sign_out) {
            goLoginOut()
        } else if (v == tv_quote) {
            TestActivity.goIntent(this)
        }
    }


    private fun showVersion() {
        // Joins version name and code with a dot, e.g. name 2.1 and code 15 give V2.1.15, and
        // debug builds get (Informal version) appended.
        val versionName = "${PackageUtils.getVersionName(this)}.${PackageUtils.getVersionCode(this)}"
        if (BaseApplication.INSTANCE.isInDebugMode()) {
            tv_check_for_updates_version.text = "V${versionName}(Informal version)"
        } else {
            tv_check_for_updates_version.text = "V${versionName}"
        }

        // A non-null upgrade info from Bugly means a newer build is known, so the new-version
        // marker is shown.
        val upgradeInfo = Beta.getUpgradeInfo()
        tv_check_for_updates_new.visibility = if (upgradeInfo == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }


    /**
     * Only starts WeChat authorisation; the binding itself happens later, when the auth result
     * reaches eventBusResult.
     */
    private fun loginByWeChat() {
        val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "health_control_wechatLogin"
        iwxapi.sendReq(req)

    }

    /**
     * An empty wxOpenId means nothing is bound, so this binds; otherwise it asks for confirmation
     * and, on confirm, asks the presenter to unbind with an empty code and type 0.
     */
    private fun postWxBind() {
        if (TextUtils.isEmpty(mUserInfo.wxOpenId)) {
            loginByWeChat()
        } else {
            showAlertDialog("提示", "需要解绑微信吗？", "确定", "算了", DialogInterface.OnClickListener { dialog, which ->
                mBindOrUnBindWxPersenter.APIbindOrUnBindWx("", 0)
            }, null, true)
        }
    }

    /**
     * Bound state is judged only by whether the cached wxOpenId is empty; this runs at start and
     * after every bind or unbind result.
     */
    private fun wxBindStatus() {
        if (TextUtils.isEmpty(mUserInfo.wxOpenId)) {
            tv_wechat_nickname.text = "未绑定"
        } else {
            tv_wechat_nickname.text = "已绑定"
        }
    }

    /**
     * Logout runs only from the dialog's positive button; the negative button has no listener.
     */
    private fun goLoginOut() {
        var title = getString(R.string.tips)
        var msg = getString(R.string.login_out)
        showAlertDialog(title, msg, getString(R.string.determine), getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
            UserStatusHelp.loginOut(this)
        }, null, true)
    }


    /**
     * Type 1 is handled as a bind and any other type as an unbind; both paths save the changed
     * user info with SpUtil before refreshing the label, so the state outlasts this screen.
     */
    override fun psAPIbindOrUnBindWx(msg: String, type: Int) {
        if (type == 1) {
            // placeholder value that only marks the account as bound
            mUserInfo.wxOpenId = "11111111"
            SpUtil.saveUserInfo(this, mUserInfo)
            showToast("已绑定微信")
        } else {
            mUserInfo.wxOpenId = ""
            SpUtil.saveUserInfo(this, mUserInfo)
            showToast("已解绑")
        }
        wxBindStatus()
    }

    /**
     * Loading, error and business-error callbacks ignore apiType, toggling the loading dialog or
     * showing the message as a toast.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    /**
     * EventBus delivers this on the main thread; only events with tag1 7100 are handled, and their
     * tag2 is sent as the code for a bind with type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTagLogin: ETagLogin) {
        if (eTagLogin.tag1 == 7100) {
            mBindOrUnBindWxPersenter.APIbindOrUnBindWx(eTagLogin.tag2.toString(), 1)
        }
    }

    override fun doMoreInOnCreate() {}

}
