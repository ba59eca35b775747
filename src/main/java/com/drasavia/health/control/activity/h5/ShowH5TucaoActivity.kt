package com.drasavia.health.control.activity.h5

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.Jlog
import com.tencent.smtt.sdk.WebView
import kotlin.random.Random

/**
 * 显示H5页面
 */
class ShowH5TucaoActivity : BaseH5Activity() {

    override fun setContentView() {
        super.setContentView()
    }

    override fun initialization() {
        setTitle(intent.getStringExtra("title"))
        setLink(intent.getStringExtra("link"))
        setShareLink(intent.getStringExtra("shareLink"))
        setContent(intent.getStringExtra("content"))
        setCanShare(intent.getBooleanExtra("canShare", false))
        // Unlike ShowH5Activity, no empty-link check is made before base setup.
        super.initialization()
    }

    override fun bindEvent() {
        super.bindEvent()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // With no user name, a label is built from a random number in 100..998 plus pid. For
        // example, pid 42 with a draw of 537 gives "用户53742". The label changes on each visit.
        val nickname = if (TextUtils.isEmpty(getUserInfo().userName)) {
            "用户${Random.nextInt(100, 999)}${getUserInfo().pid}"
        } else {
            getUserInfo().userName
        }
        val avatar = if (TextUtils.isEmpty(getUserInfo().photoUrl)) {
            "https://assets.example/apk/logo.png"
        } else {
            getUserInfo().photoUrl
        }


        // The user fields are sent as the POST body to the link, as key=value pairs joined with &.
        val postData = "openid=${getUserInfo().pid}&nickname=${nickname}&avatar=${avatar}"
        Jlog.i(TAG, "link：${getLink()}  postData：${postData}")

        findViewById<WebView>(R.id.webview).postUrl(getLink(), postData.toByteArray())
    }

    override fun webviewUrlLoading(webView: WebView?, url: String): Boolean {
        if (url.contains("weixin://")) {
            val bd = Intent("android.intent.action.VIEW", Uri.parse(url))
            webView?.context?.startActivity(bd)
        }
        return true
    }

    override fun webviewLoadOk(newProgress: Int) {}

    companion object {
        fun goIntent(
            context: Context,
            title: String,
            link: String,
            shareLink: String,
            content: String,
            canShare: Boolean
        ) {
            context.run {
                val intent = Intent(context, ShowH5TucaoActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("link", link)
                intent.putExtra("shareLink", shareLink)
                intent.putExtra("content", content)
                intent.putExtra("canShare", canShare)
                startActivity(intent)
            }
        }
    }
}
