/*
 * Shows a picture from a file path and gets an OSS STS token for it. goIntent passes the path as
 * an extra; initialization reads it, and doMoreInOnCreate loads the image with Glide and starts
 * the token request. The presenter answers through the OssTokenContract.View callbacks: the token
 * is stored, loading toggles a dialog, and any error shows a toast and closes the screen.
 * bindEvent also builds a ShareH5Pop around this screen and the ll1 view, showing its errors as
 * toasts; the IUiListener callbacks are empty.
 */
package com.drasavia.health.control.activity.utils

import android.content.Context
import android.content.Intent
import android.view.View
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.persenter.OssTokenContract
import com.drasavia.health.control.persenter.OssTokenPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.popwindow.ShareH5Pop
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_share_picture.*

@Deprecated("")
class SharePictureActivity : BaseActivity(), OnSingleClickListener, OssTokenContract.View,
    IUiListener {
    // Gets this activity as both its context and its view, so its callbacks land in the ps methods
    // below.
    private val mOssTokenPersenter = OssTokenPersenter(this, this)
    private lateinit var mFilePath: String
    // Stays null until psAPIgetSTSToken runs.
    private var mAliOssTokenBean: AliOssTokenBean? = null
    lateinit var shareH5Pop: ShareH5Pop
    override fun setContentView() {
        setContentView(R.layout.activity_share_picture)
    }

    override fun initialization() {
        // A missing extra gives an empty path, which Glide is still asked to load.
        mFilePath = intent.getStringExtra("filePath") ?: ""
    }

    override fun doMoreInOnCreate() {
        GlideApp.with(this)
            .load(mFilePath)
            .into(iv_img)
        mOssTokenPersenter.APIgetSTSToken()
    }

    override fun bindEvent() {
        tv_close.setOnClickListener(this)
        ll_look_report.setOnClickListener(this)
        shareH5Pop =
            ShareH5Pop(this, this, ll1, this, object : ShareH5Pop.OnShareListener {
                override fun errorMsg(msg: String) {
                    showToast(msg)
                }
            })
    }

    override fun onSingleClick(v: View) {
        when (v) {
            tv_close -> {
                finish()
            }
            ll_look_report -> {

            }
            else -> {
            }
        }
    }

    // Stores the token and does nothing else with it.
    override fun psAPIgetSTSToken(ossToken: AliOssTokenBean) {
        mAliOssTokenBean = ossToken
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    // Network and business errors both end the screen, so no picture stays shown without a token.
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        finish()
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        finish()
    }

    override fun onComplete(p0: Any?) {

    }

    override fun onError(p0: UiError?) {

    }

    override fun onCancel() {

    }

    companion object {

        fun goIntent(context: Context, filePath: String) {
            val intent = Intent(context, SharePictureActivity::class.java)
            intent.putExtra("filePath", filePath)
            context.startActivity(intent)
        }

    }
}
