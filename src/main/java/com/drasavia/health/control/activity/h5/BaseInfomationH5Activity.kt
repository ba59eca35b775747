/*
 * Hosts a web page inside the com.tencent.smtt WebView and adds app features around it: a share
 * button, a back key that walks web history, file picking for pages, prompts before downloads or
 * leaving the app, and a popup for long-pressed images. initWebview attaches the chrome and page
 * clients, and bindEvent creates the two popups that later callbacks and onDestroy use. The page
 * clients keep link set to the page now shown, so sharing and every later isMafaUrl check follow
 * navigation. Pages on allowed hosts get a JavaScript bridge named mafa_app that can read user
 * data, open sharing and hide comment views. Subclasses handle non-http URLs through
 * webviewUrlLoading and see load progress through webviewLoadOk.
 */
package com.drasavia.health.control.activity.h5

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.JavascriptInterface
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseApplication
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.utils.FileUtilsH5
import com.drasavia.health.control.utils.view.popwindow.QrCodeInfoPop
import com.drasavia.health.control.utils.view.popwindow.ShareH5Pop
import com.tencent.smtt.sdk.URLUtil
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_base_h5.*
import java.io.File
import java.util.HashMap
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Implements IUiListener with empty callbacks, and OnSingleClickListener so taps on back and share
 * reach onSingleClick.
 */
abstract class BaseInfomationH5Activity : BaseActivity(), IUiListener, OnSingleClickListener {
    /**是否可以分享*/
    var canShare = false
    /**标题*/
    private var title: String = ""

    /**
     * Returns the private title; doMoreInOnCreate shows it in tv_back and both share paths send it
     * to the popup.
     */
    fun getTitle_2(): String = title
    fun setTitle(title: String) {
        this.title = title
    }

    /**链接*/
    var link: String? = null
    /**分享链接，为空时分享link*/
    var shareLink: String? = null
    /**分享内容*/
    var content = ""
    /**分享图片*/
    var img = "https://cdn.example/apk/hralth_control_logo.png"
    /**分享的popu*/
    lateinit var shareH5Pop: ShareH5Pop
    /**
     * Created in bindEvent, so it must not be touched before that runs; a long-pressed image is
     * shown in it.
     */
    lateinit var qrCodeInfoPop: QrCodeInfoPop

    /**WebView 是选择文件的回调*/
    var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    /**requestCode 选择照片 视频*/
    var mRequestCodeWebPhoneData = 1023
    /**是否是内部链接 或腾讯内部链接*/
    var isMAFAUrl = false
    /**是否已经同意网页可以获取本机存储数据的操作*/
    var agreeWebGetData = false


     fun isMafaUrl(url: String?): Boolean {
        if (isMAFAUrl || BaseApplication.INSTANCE.isInDebugMode())
            return true
        if (url == null)
            return false
        // A null URL, or one with no host such as a relative path, returns false.
        val host = Uri.parse(url).host?.lowercase(Locale.ROOT) ?: return false
        // The word must be the site's own name (mafa.xx, www.mafa.xx), not any part of a host.
        val site = url.toHttpUrlOrNull()?.topPrivateDomain()?.substringBefore('.')
        // site is null when OkHttp cannot parse the URL or finds no private domain, for example an
        // IP address, so then only the qq.com test can pass.
        return site in listOf("mafa", "eachdoctor", "weixin", "cctv")
            || host == "qq.com" || host.endsWith(".qq.com")
    }

    override fun setContentView() {
        setContentView(R.layout.activity_base_h5)
    }

    /**
     * The WebView is built from link and the share icon from canShare, so a subclass must set both
     * before this runs for them to take effect.
     */
    override fun initialization() {
        initWebview()
        canShateVisibility(canShare)
        // An empty content falls back to a fixed description so that sharing always has text.
        if (TextUtils.isEmpty(content))
            content = "健康控是基于数据驱动的健康管理平台，与301，华为密切合作，结合最新医学权威理论和临床经验总结的心脏健康、睡眠、血压、血脂、血脂、血糖、体重及..."
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)

        // For type 1 the path reports an image save, where an empty path means failure. For any
        // other type the path opens in ShowH5Activity only if it looks like a web address;
        // otherwise it is shown in a toast.
        qrCodeInfoPop = QrCodeInfoPop(this,this, webview, object : QrCodeInfoPop.OnClickListener {
            override fun onClick(type: Int, path: String) {
                if (type == 1) {
                    if (TextUtils.isEmpty(path)) {
                        showToast(getString(R.string.save_failed))
                    } else {
                        showToast(
                            getString(R.string.Image_saved_to) + path + getString(R.string.folder)
                        )

                    }
                } else {
                    // Either check may accept: Android's WEB_URL pattern or the WebView library's
                    // URL test.
                    if (Patterns.WEB_URL.matcher(path).matches() || URLUtil.isValidUrl(path))
                        ShowH5Activity.goIntent(
                            this@BaseInfomationH5Activity,
                            getString(R.string.detail),
                            path.toString(),
                            path.toString(),
                            "",
                            true
                        )
                    else {
                        showToast(getString(R.string.non_web_address) + path)
                    }
                }
            }
        })
        // This activity is also passed as the IUiListener; popup errors are shown as toasts.
        shareH5Pop = ShareH5Pop(this,this, webview,this,object :ShareH5Pop.OnShareListener{
            override fun errorMsg(errormsg: String) {
                showToast(errormsg)
            }
        })
    }

    override fun doMoreInOnCreate() {
        tv_back.text = title
    }

    /**
     * Called for each URL that does not start with http; return true to consume it, or false to
     * let the external-app prompt decide.
     */
    abstract fun webviewUrlLoading(webView: WebView, url: String): Boolean
    /**
     * Gets every progress value from 0 to 100, before the progress bar is updated.
     */
    abstract fun webviewLoadOk(newProgress: Int)

    /**
     * Answers a request started by onShowFileChooser. The chosen content URI is turned into a file
     * path by FileUtilsH5 and passed back as a file URI. A cancel, missing data or a path that
     * cannot be resolved passes null. The callback is cleared in every branch, so each request is
     * answered only once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mRequestCodeWebPhoneData == requestCode) {
            var mUriResult: Uri? = if (data != null && resultCode == Activity.RESULT_OK)
                data.data;
            else null
            if (mUriResult == null) {
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
                return
            }
            val path = FileUtilsH5.getPath(this, mUriResult)
            if (TextUtils.isEmpty(path)) {
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
                return
            }
            mUriResult = Uri.fromFile(File(path))
            mFilePathCallback?.onReceiveValue(arrayOf(mUriResult))
            mFilePathCallback = null
        }
    }

    /**
     * The toolbar back closes the screen at once, unlike the hardware back key; share sends
     * shareLink when it is set, else the current link.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
              finish()
            }
            iv_fun1 -> {
                shareH5Pop.showPop(
                    title,
                    content,
                    img,
                    if (TextUtils.isEmpty(shareLink)) link else shareLink
                )
            }
        }
    }

    /**
     * Clients and listeners are detached before destroy, so the WebView stops calling into this
     * activity. Any exception is swallowed, including Kotlin's error for a lateinit popup that
     * bindEvent never set.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            if (webview != null) {
                webview.stopLoading()
                webview.clearCache(true)
                webview.webChromeClient = null
                webview.webViewClient = null
                webview.setDownloadListener(null)
                webview.clearHistory()
                webview.destroy()
            }
            qrCodeInfoPop.activityDestroy()
            shareH5Pop.dimmiss()
        } catch (e: Exception) {
        }
    }

    private fun initWebview() {
        webview.settings.setJavaScriptEnabled(true)
        webview.settings.setDomStorageEnabled(true)

        // The bridge is added only when the starting link passes, but it stays for every later
        // page, which is why getUserInfo checks the current link again.
        if (isMafaUrl(link))
            webview.addJavascriptInterface(JavaScriptinterface(this), "mafa_app")
        webview.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Subclasses see each value before the bar changes; at 100 the bar is hidden.
                webviewLoadOk(newProgress)
                if (newProgress == 100) {
                    progress.visibility = View.GONE//加载完网页进度条消失
                } else {
                    progress.visibility = View.VISIBLE//开始加载网页时显示进度条
                    progress.progress = newProgress//设置进度值
                }
            }


            // Pages outside the allowed hosts must first be granted access through a dialog. Its
            // allow button only sets agreeWebGetData, so the page has to ask again to get a
            // chooser; returning false tells the WebView no chooser was shown.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<out Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                if (!isMafaUrl(link) && !agreeWebGetData) {
                    showAlertDialog(getString(R.string.tips),
                        getString(R.string.rejected_web_getdata_tips),
                        getString(R.string.understood),
                        getString(R.string.allow_access),
                        null,
                        { _, _ ->
                            agreeWebGetData = true
                        }, true)
                    return false
                }
                // Held until onActivityResult answers it.
                mFilePathCallback = filePathCallback as ValueCallback<Array<Uri>>?
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                if (fileChooserParams == null || fileChooserParams.acceptTypes == null) {
                    i.type = "*/*"
                } else if (fileChooserParams.acceptTypes.isNotEmpty() && !TextUtils.isEmpty(fileChooserParams.acceptTypes[0])) {
                    i.type = fileChooserParams.acceptTypes[0]
                } else {
                    i.type = "*/*"

                }
                startActivityForResult(Intent.createChooser(i, "File Chooser"), mRequestCodeWebPhoneData)
                return true
            }
        }

        webview.webViewClient = object : WebViewClient() {
            // Empty URLs and URLs starting with http load in place (false). Others go first to the
            // subclass, then to the external-app prompt if they contain ://; any exception falls
            // through to false. Example: tel:123 has no :// and so returns false.
            override fun shouldOverrideUrlLoading(
                webView: WebView?,
                url: String
            ): Boolean {
                if (TextUtils.isEmpty(url))
                    return false
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        if (webviewUrlLoading(webView!!, url)) {
                            return true
                        }

                        if (canGoThirdApp(url)) {
                            goThirdApp(webView, url)
                            return true
                        }
                    } catch (e: Exception) {
                    }

                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (!TextUtils.isEmpty(url)) {
                    // Following the current page lets sharing, goPhoneBrowser and the bridge's
                    // host checks track navigation and redirects.
                    this@BaseInfomationH5Activity.link = url.toString()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!TextUtils.isEmpty(url)) {
                    // Set again when loading ends, so the final URL after redirects is kept.
                    this@BaseInfomationH5Activity.link = url.toString()
                }
            }
        }

        // Files are not downloaded in the app; after the user allows it, the URL goes to the
        // system as a view intent, and a null URL or MIME type only shows a toast.
        webview.setDownloadListener { url, _, _, mimetype, _ ->
            if (url == null || mimetype == null) {
                showToast(getString(R.string.file_address_or_format_error))

                return@setDownloadListener
            }
            showAlertDialog(getString(R.string.tips),
                getString(R.string.app_cant_download),
                getString(R.string.allow),
                getString(R.string.cancel),
                DialogInterface.OnClickListener { di, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                },
                DialogInterface.OnClickListener { di, _ -> },
                true)

        }
        // Only a long press on an image with a known source is taken. Glide loads extra as a
        // bitmap in the background through submit, and the ready callback posts to the UI thread
        // to show the popup; a failed load shows nothing.
        webview.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val hit = webview.hitTestResult
                if (hit == null || TextUtils.isEmpty(hit.extra))
                    return false
                //获取图片
                if (hit.type == WebView.HitTestResult.IMAGE_TYPE
                ) { //弹出一个弹出框
                    GlideApp.with(this@BaseInfomationH5Activity).asBitmap().listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            this@BaseInfomationH5Activity?.runOnUiThread {
                                qrCodeInfoPop.showPop(resource)

                            }
                            // Returning false from either listener method keeps Glide's normal
                            // handling of the result.
                            return false
                        }
                    }).load(hit.extra).submit()
                    // Consumes the long press once an image load has started.
                    return true
                }
                return false
            }
        })
    }

    fun canGoThirdApp(url: String): Boolean = url.contains("://")

    /**
     * true shows the icon and sets its image, false hides it.
     */
    fun canShateVisibility(show: Boolean) {
        if (show) {
            iv_fun1.visibility = View.VISIBLE
            iv_fun1.setImageResource(R.mipmap.ic_share)

        } else
            iv_fun1.visibility = View.GONE

    }

    /**
     * Asks before leaving the app. The intent starts from the WebView's context, so a null webView
     * makes allow do nothing, and a start failure such as no matching app is reported in a toast.
     */
    fun goThirdApp(webView: WebView?, url: String) {
        this@BaseInfomationH5Activity.showAlertDialog(this@BaseInfomationH5Activity.getString(R.string.tips),
            getString(R.string.app_cant_go_app),
            getString(R.string.allow),
            getString(R.string.cancel),
            DialogInterface.OnClickListener { di, _ ->
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    webView?.context?.startActivity(intent)
                    Jlog.e(TAG, "打开其他应用 url：${url}")
                } catch (e: Exception) {
                    showToast("打开其他应用失败")
                }

            },
            DialogInterface.OnClickListener { di, _ ->

            }, true)
    }

    /**
     * Opens link, the page now shown, in an outside app through a view intent.
     */
    fun goPhoneBrowser() {
        val intentPhone = Intent()
        intentPhone.action = "android.intent.action.VIEW"//设置intent的动作
        intentPhone.data = Uri.parse(link)//设置intent的数据
        startActivity(intentPhone)//跳转
    }


    /**
     * The page calls these methods through mafa_app, not on the UI thread, so view changes are
     * posted with runOnUiThread.
     */
    inner class JavaScriptinterface(context: Context) {
        @JavascriptInterface
        fun submitStatus(status: Boolean, msg: String) {
            showToast(msg)
            if (status) {
                (this@BaseInfomationH5Activity as Activity).finish()
            }
        }

        @JavascriptInterface
        fun getUserInfo(): String {
            if (!isMafaUrl(this@BaseInfomationH5Activity.link))
                return "{}"
            val userInfo: HashMap<String, Any?> = HashMap()
            userInfo["role"] = "0"
            userInfo["name"] =
                if (TextUtils.isEmpty(mUserInfo.userName)) "[请补充姓名]" else mUserInfo.userName
            userInfo["sex"] = mUserInfo.sex
            userInfo["birthday"] = mUserInfo.birthday
            userInfo["photoUrl"] = mUserInfo.photoUrl
            userInfo["token"] = if (isMafaUrl(this@BaseInfomationH5Activity.link)) mUserInfo.token else null
            userInfo["pid"] =  mUserInfo.pid
            // token 不写入日志
            Jlog.i(TAG, "JS调用了getUserInfo ：${userInfo - "token"}")
            return GsonUtils.INSTANCE.toJson(userInfo)
        }

        @JavascriptInterface
        fun openShare() {
            (this@BaseInfomationH5Activity as Activity).runOnUiThread {
                this@BaseInfomationH5Activity.shareH5Pop.showPop(
                    this@BaseInfomationH5Activity.getTitle_2(),
                    this@BaseInfomationH5Activity.content,
                    this@BaseInfomationH5Activity.img,
                    if (TextUtils.isEmpty(this@BaseInfomationH5Activity.shareLink)) this@BaseInfomationH5Activity.link else this@BaseInfomationH5Activity.shareLink
                )

            }
        }

        @JavascriptInterface
        fun closeComment() {
            try {
                (this@BaseInfomationH5Activity as Activity).runOnUiThread {
                    this@BaseInfomationH5Activity.tv_comment.visibility = View.GONE
                    this@BaseInfomationH5Activity.ll_comment.visibility = View.GONE
                    this@BaseInfomationH5Activity.rv_comment.visibility = View.GONE
                }
            } catch (e: java.lang.Exception) {


            }
        }
    }

    /**
     * The back key steps back through web history first; only when none is left does the base
     * class get the key.
     */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        if (event == null)
            return super.onKeyDown(keyCode, event)
        // Only ACTION_DOWN is acted on, so each press goes back one page.
        if (event.getKeyCode() === android.view.KeyEvent.KEYCODE_BACK && event.getAction() === android.view.KeyEvent.ACTION_DOWN) {
            if (webview.canGoBack() === true) {
                webview.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The IUiListener callbacks are empty, so results sent to this listener have no effect.
     */
    override fun onComplete(response: Any?) {
    }

    override fun onCancel() {
    }

    override fun onError(error: UiError) {
    }

}
