/*
 * Handles WeChat SDK callbacks. initialization creates the API handle and hands it the launching
 * intent, onNewIntent does the same for later intents, and the SDK then calls onResp. A successful
 * login response has its code posted on EventBus as an ETagLogin event, failures show a toast, and
 * the activity finishes after every response.
 */
package com.drasavia.health.control.wxapi

import android.content.Intent
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.eventbus.ETagLogin
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Set in initialization, which must run before onNewIntent uses it.
     */
    private lateinit var wxapi: IWXAPI

    override fun setContentView() {
    }

    override fun doMoreInOnCreate() {
    }

    override fun bindEvent() {
    }

    override fun initialization() {

        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)

        //如果没回调onResp，八成是这句没有写
        if (!wxapi.handleIntent(intent, this)) {
            // When handleIntent returns false, no callback will follow, so the activity closes at
            // once.
            this.finish()
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Storing the new intent keeps getIntent in step with the intent just handled.
        setIntent(intent)
        wxapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // A successful response of any type other than a mini program launch is cast to
                // SendAuth.Resp, so it must be a login response.
                if (resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    val launchMiniProResp = resp as WXLaunchMiniProgram.Resp
                    val extraData = launchMiniProResp.extMsg

                } else {
                    val code = (resp as SendAuth.Resp).code
                    EventBus.getDefault()
                        .post(ETagLogin(7100, code))
                }


            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                showToast(this.getString(R.string.wechat_operate_error))
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                showToast(this.getString(R.string.wechat_operate_error))
            }
            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                showToast(this.getString(R.string.wechat_operate_error))
            }
            else -> {
                showToast(getString(R.string.wechat_operate_error_other))
            }
        }
        // Every branch reaches this, so the activity never stays open after a response.
        finish()
    }
}
