package com.drasavia.health.control.activity.h5

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.Jlog
import com.tencent.smtt.sdk.WebView
import java.net.URLEncoder
import kotlin.random.Random

/**
 * 显示H5页面
 */
class ShowH5TucaoActivity : BaseH5Activity() {

    override fun setContentView() {
        super.setContentView()
    }

    override fun initialization() {
        title = intent.getStringExtra("title") ?: ""
        link = intent.getStringExtra("link")
        shareLink = intent.getStringExtra("shareLink")
        content = intent.getStringExtra("content") ?: ""
        canShare = intent.getBooleanExtra("canShare", false)
        super.initialization()
    }

    override fun bindEvent() {
        super.bindEvent()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // With no user name, the nickname is "用户" plus a number from nextInt(100, 999), which
        // gives 100 to 998, plus pid. For 523 and pid 77 that gives "用户52377".
        val nickname = if (TextUtils.isEmpty(userInfo.userName)) {
            "用户${Random.nextInt(100, 999)}${userInfo.pid}"
        } else {
            userInfo.userName
        }
        val avatar = if (TextUtils.isEmpty(userInfo.photoUrl)) {
            "https://assets.example/apk/logo.png"
        } else {
            userInfo.photoUrl
        }


        // nickname and avatar are URL-encoded as UTF-8, so spaces or Chinese characters cannot
        // split the form fields; pid goes in as it is.
        val postData = "openid=${userInfo.pid}&nickname=${URLEncoder.encode(nickname, "UTF-8")}&avatar=${URLEncoder.encode(avatar, "UTF-8")}"
        Jlog.i(TAG, "link：${link}  postData：${postData}")

        findViewById<WebView>(R.id.webview).postUrl(link, postData.toByteArray())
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
