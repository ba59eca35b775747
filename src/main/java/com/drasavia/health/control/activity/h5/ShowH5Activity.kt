/*
 * Opens the web page given by the link extra. First it copies the title, share link, content and
 * share flag extras into the BaseH5Activity fields. goIntent fills these extras, and an empty link
 * closes the screen before any base setup runs.
 */
package com.drasavia.health.control.activity.h5

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.Jlog
import com.tencent.smtt.sdk.WebView

/**
 * 显示H5页面
 */
class ShowH5Activity : BaseH5Activity() {

    override fun initialization() {
        title = intent.getStringExtra("title") ?: ""
        link = intent.getStringExtra("link")
        shareLink = intent.getStringExtra("shareLink")
        content = intent.getStringExtra("content") ?: ""
        canShare = intent.getBooleanExtra("canShare", false)
        // TextUtils.isEmpty covers both a missing extra (null) and the "" that goIntent stores for
        // a null link. Returning before super.initialization skips the base setup.
        if (TextUtils.isEmpty(link)) {
            showToast(getString(R.string.abnormal_parameter))
            finish()
            return
        }
        super.initialization()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        Jlog.i(TAG, "打开H5链接link:${link}")
        findViewById<WebView>(R.id.webview).loadUrl(link)
    }

    override fun webviewLoadOk(newProgress: Int) {

    }

    override fun webviewUrlLoading(webView: WebView?, url: String): Boolean {
        // Returns false for every URL, so this class takes over no navigation.
        return false
    }

    companion object {
        fun goIntent(
            context: Context,
            title: String?,
            link: String?,
            shareLink: String?,
            content: String?,
            canShare: Boolean
        ) {
            context.run {
                val intent = Intent(context, ShowH5Activity::class.java)
                intent.putExtra("title", title ?: "")
                intent.putExtra("link", link ?: "")
                intent.putExtra("shareLink", shareLink ?: "")
                intent.putExtra("content", content ?: "")
                intent.putExtra("canShare", canShare)
                startActivity(intent)
            }
        }
    }
}
