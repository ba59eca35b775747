/*
 * Shows the signed-in user's id from SpUtil as a QR image and offers a link that tells other
 * screens to reload the managing doctor. Setup is split across the BaseActivity hooks:
 * setContentView inflates the layout, initialization fills the title and the highlighted refresh
 * text, bindEvent routes clicks to onSingleClick, and doMoreInOnCreate renders the code.
 */
package com.drasavia.health.control.activity.camera

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.king.zxing.util.CodeUtils
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.TextColorUtil
import com.drasavia.health.control.utils.view.PixelChange
import org.greenrobot.eventbus.EventBus
import unnamed.SpUtil

/**
 * 我的二维码
 */
class QrCodeActivity : BaseActivity(), OnSingleClickListener {
    companion object {
        /**
         * Starts the screen with no extras, because everything it shows is read from SpUtil when
         * it is created.
         */
        fun goIntent(context: Context) {
            val intent = Intent(context, QrCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_qr_code)
    }

    override fun initialization() {
        // The title sits inside the included il_back layout, so tv_back is looked up from that
        // container rather than from the whole window.
        findViewById<View>(R.id.il_back).findViewById<TextView>(R.id.tv_back)
            .text = getString(R.string.qr_code)

        //已绑定管理医生-点击刷新
        findViewById<TextView>(R.id.tv_refresh_doc).text = Html.fromHtml(
            TextColorUtil.changeTextColor(
                getString(R.string.has_bind_doc_click_to_refresh),
                getString(R.string.refresh)
            )
        )
    }

    override fun bindEvent() {
        findViewById<View>(R.id.il_back).findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_refresh_doc).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        //初始化二维码
        val bitmap = CodeUtils.createQRCode(
            SpUtil.getUserInfo(this).id,
            PixelChange.dp2px(this@QrCodeActivity, 200F)
        )
        findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(bitmap)
    }

    override fun onSingleClick(v: View) {
        // The clicked view is compared by identity with freshly looked-up views; only the back
        // arrow and the refresh text are registered in bindEvent.
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_refresh_doc)) {
            //通知刷新管理医生
            EventBus.getDefault().post(ETagUserInfo(7202))
            //提示已刷新
            showToast(getString(R.string.refreshed))
            // Event code 7202 is the same one ScanerResultActivity posts after a successful bind,
            // so both paths notify subscribers in the same way before closing.
            finish()
        }
    }
}
