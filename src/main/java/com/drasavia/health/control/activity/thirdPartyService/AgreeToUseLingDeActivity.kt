/*
 * Screen where the user agrees to use a third-party service through a presenter that reports back
 * through the View2 callbacks. Back and disagree only close the screen, and the protocol link
 * opens the agreement text. Agree sends the stored user's pid to the presenter. The presenter
 * answers in psAPIgetCode, which either opens the mini program or restarts this screen. The
 * presenter is lateinit and is set in initialization, so any use before that throws.
 */
package com.drasavia.health.control.activity.thirdPartyService

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.ThirdPartyServiceCode
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.thirdPartyService.ThirdPartyServiceIF
import com.drasavia.health.control.persenter.thirdPartyService.ThirdPartyServicePersenter
import com.drasavia.health.control.utils.utils.WXUtil

import unnamed.SpUtil

class AgreeToUseLingDeActivity : BaseActivity() ,ThirdPartyServiceIF.View2{

    override fun setContentView() {
        setContentView(R.layout.activity_agree_lingde)
    }

    private lateinit var presenter:ThirdPartyServicePersenter

    override fun doMoreInOnCreate() {

    }

    /**
     * Read from SpUtil once, on first access, and then cached for the life of this activity, so
     * later changes to the stored user are not seen here.
     */
    private val user:UserInfoBean by lazy {SpUtil.getUserInfo(this)}

    override fun initialization() {
        presenter = ThirdPartyServicePersenter(this,this)
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.agree).setOnClickListener { doAgreeLogic() }
        findViewById<TextView>(R.id.disagree).setOnClickListener { finish() }
        //跳转到服务协议页面
        findViewById<TextView>(R.id.protocol).setOnClickListener {
            startActivity(Intent(this,ThirdPartyServiceProtocolActivity::class.java))
        }
    }

    /**
     * 同意->接口上传
     */
    private fun doAgreeLogic(){
        // Sends a fixed service name together with the cached user's pid. The answer arrives
        // asynchronously in psAPIgetCode or in one of the error callbacks.
        presenter.APIagreeToUserLingDe("linde medical",user.pid)
    }


    /**
     * A null result or an empty code does nothing. With hasAuth the mini program opens with the
     * returned code. Otherwise this same screen is started as single top, reusing the current one.
     */
    override fun psAPIgetCode(data: ThirdPartyServiceCode?) {
        if(data == null) return
        if(TextUtils.isEmpty(data.code)) return
        if(data.hasAuth){
            WXUtil.openMiniProgram(user!!,this,data.code)
        }else{
            startActivity(Intent(this,AgreeToUseLingDeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }

    /**
     * The loading dialog follows the visibility flag for every apiType, because this screen calls
     * only one API.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * Network failures and business errors are handled the same way: only the message is shown as
     * a toast, and apiType and code are ignored.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
