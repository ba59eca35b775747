/*
 * Hosts a web page in an in-app web view and links it to native features: file picking for page
 * uploads, sharing, long-press image popups, hand-off of non-web links, and a JavaScript bridge
 * named "mafa_app". Subclasses set link, flags and texts before initialization runs initWebview.
 * They get load progress through webviewLoadOk and first refusal of non-http navigations through
 * webviewUrlLoading. The bridge is attached only when the starting link passes isMafaUrl. After
 * that, pageUrl and bridgeHost, written by the page callbacks, decide on each call whether
 * getUserInfo and openMiniProgram answer. onShowFileChooser stores the page's upload callback, and
 * onActivityResult must answer it and clear it.
 */
package com.drasavia.health.control.activity.h5

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.thirdPartyService.AgreeToUseLingDeActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseApplication
import com.drasavia.health.control.data.ThirdPartyServiceCode
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.utils.FileUtilsH5
import com.drasavia.health.control.utils.utils.WXUtil
import com.drasavia.health.control.utils.view.popwindow.QrCodeInfoPop
import com.drasavia.health.control.utils.view.popwindow.ShareH5Pop
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.URLUtil
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_base_h5.*
import unnamed.SpUtil
import java.io.File
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * h5 基类
 */
abstract class BaseH5Activity : BaseActivity(),IUiListener, OnSingleClickListener {
    lateinit var qrCodeInfoPop: QrCodeInfoPop
    lateinit var shareH5Pop: ShareH5Pop
    /**
     * When true, isMafaUrl passes for any address, so the bridge is attached and file choosing
     * skips the consent dialog; it also lets onPageStarted take bridgeHost from the first page
     * when no link was given.
     */
    var isMAFAUrl = false           // 是否是本app自己的h5链接
    /**
     * Only the dialog's allow button sets this, and nothing resets it, so later file choosers on
     * untrusted pages go ahead without asking again.
     */
    private var agreeWebGetData = false     // 是否允许网页获取手机数据，默认false
    /**
     * Starts as the address the subclass supplies; onPageFinished overwrites it with every
     * finished page, so sharing and goPhoneBrowser use the latest page.
     */
    var link: String? = null
    var shareLink :String? = null
    var title = ""
    var content = ""
    var img = "https://mafapro.oss-cn-beijing.aliyuncs.com/apk/hralth_control_logo.png"
    /**
     * Read once in initialization to show or hide the share icon; changing it later has no effect
     * unless canShateVisibility is called again.
     */
    var canShare = false
    /**
     * Holds the page's upload callback between onShowFileChooser and onActivityResult; it is null
     * whenever no chooser is pending.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Written by the page callbacks and read by the bridge methods, which page script calls, so
     * both fields are volatile to keep writes visible across threads.
     */
    @Volatile private var pageUrl: String? = null      // 当前正在加载/显示的页面地址
    /**
     * Set when the bridge is attached, or at the first page start for isMAFAUrl screens;
     * isBridgeAllowed compares the current page host against it.
     */
    @Volatile private var bridgeHost: String? = null   // 注入JS接口时的页面域名
    /**
     * Read once when the activity object is built, so getUserInfo and mini program requests see
     * this snapshot, not later profile changes.
     */
    val userInfo: UserInfoBean = SpUtil.getUserInfo(this)

    override fun setContentView() {
        setContentView(R.layout.activity_base_h5)
    }

    /**
     * initWebview must run before anything else here because it decides, from link, whether the
     * bridge is attached; an empty content falls back to a fixed description used as share text.
     */
    override fun initialization() {
        initWebview()
        canShateVisibility(canShare)
        if (TextUtils.isEmpty(content)){
            content ="健康控是基于数据驱动的健康管理平台，与301，华为密切合作，结合最新医学权威理论和临床经验总结的心脏健康、睡眠、血压、血脂、血脂、血糖、体重及..."
        }
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        // Popup callback: type 1 reports an image save, where empty text means failure and other
        // text is the folder path; any other type carries text read from the image, which opens in
        // a new ShowH5Activity only if it looks like a web address.
        qrCodeInfoPop = QrCodeInfoPop(this,this,webview,object :QrCodeInfoPop.OnClickListener{
            override fun onClick(type: Int, text: String) {
                if (type == 1) {
                    if (TextUtils.isEmpty(text)){
                        showToast(getString(R.string.save_failed))
                    }else{
                        showToast(getString(R.string.Image_saved_to)+text+getString(R.string.folder))
                    }
                } else {
                    if (Patterns.WEB_URL.matcher(text).matches() || URLUtil.isValidUrl(text)) {
                        ShowH5Activity.goIntent(this@BaseH5Activity, getString(R.string.detail), text, text, "", true)
                    } else {
                        showToast(getString(R.string.non_web_address)+text)
                    }
                }
            }
        })
        shareH5Pop = ShareH5Pop(this,this,webview,this,object : ShareH5Pop.OnShareListener{
            override fun errorMsg(msg: String?) {
                showToast(msg)
            }
        })
    }

    /**
     * Shows the starting title; onReceivedTitle replaces it as soon as the page reports its own.
     */
    override fun doMoreInOnCreate() {
        tv_back.text = title
    }

    /**
     * Receives every progress value from 0 to 100, before the progress bar is updated.
     */
    abstract fun webviewLoadOk(newProgress: Int)

    /**
     * Return true to consume a non-http address; false lets it fall through to the outside-app
     * dialog.
     */
    abstract fun webviewUrlLoading(webView : WebView? , url: String):Boolean

    /**
     * Links the chooser started in onShowFileChooser to its result here.
     */
    private var mRequestCodeWebPhoneData = 1023
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch answers the page callback once, with null or a one-element array, and then
        // clears it, so the page's upload never waits forever and the next chooser starts clean; a
        // cancel or missing data counts as null.
        if (mRequestCodeWebPhoneData == requestCode) {
            var results: Uri? =null
            if (data != null && resultCode == RESULT_OK) {
                results = data.data
            }
            if (results == null) {
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
                return
            }
            // The returned content Uri is turned into a file path and then back into a file Uri; a
            // path that cannot be resolved is treated like a cancel.
            val path: String? = FileUtilsH5.getPath(this,results)
            if (TextUtils.isEmpty(path)) {
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
                return
            }
            val uri: Uri = Uri.fromFile(File(path!!))
            if (null != mFilePathCallback) {
                val uris = arrayOf(uri)
                mFilePathCallback!!.onReceiveValue(uris)
            }
            mFilePathCallback = null
        }
    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_back -> finish()
            // The share target is shareLink when it is non-empty, otherwise the current link.
            iv_fun1 -> shareH5Pop.showPop(title,content,img,if (TextUtils.isEmpty(shareLink)) link else shareLink)
        }
    }

    override fun onDestroy() {
        // super.onDestroy runs first, then the web view stops, drops its clients and download
        // listener so no callback reaches the finished activity, and is destroyed; any exception
        // is swallowed, which also skips the remaining steps, including popup cleanup.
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

    //设置Webview的属性
    private fun initWebview() {
        webview.settings.apply {
            // 混合内容加载策略
            mixedContentMode = 0
            blockNetworkImage = false
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        if (isMafaUrl(link)){
            bridgeHost = link?.let { Uri.parse(it).host }
            webview.addJavascriptInterface(JavaScriptinterface(this@BaseH5Activity), "mafa_app")
        }
        webview.webChromeClient = object : WebChromeClient() {
            // 网页选择文件上传
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Untrusted pages first get a consent dialog; returning false tells the web view
                // no chooser opened, so after allowing, the user must start the upload again.
                if (!isMafaUrl(link)){
                    if (!agreeWebGetData){
                        showAlertDialog(getString(R.string.tips),getString(R.string.rejected_web_getdata_tips), getString(R.string.understood),getString(R.string.allow_access),null,DialogInterface.OnClickListener{ _: DialogInterface?, _: Int ->
                            agreeWebGetData = true
                        },true)
                        return false
                    }
                }
                mFilePathCallback = filePathCallback;
                val i = Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (fileChooserParams == null || fileChooserParams.acceptTypes == null || fileChooserParams.acceptTypes.size == 0 || TextUtils.isEmpty(fileChooserParams.acceptTypes[0])){
                    i.type = "*/*"; // 设置文件类型
                }else{
                    i.type = fileChooserParams.acceptTypes[0]; // 设置文件类型
                }
                startActivityForResult(
                    Intent.createChooser(i, "File Chooser"), mRequestCodeWebPhoneData
                );
                return true
            }
            //获取网页标题
            override fun onReceivedTitle(p0: WebView?, p1: String?) {
                super.onReceivedTitle(p0, p1)
                // Null titles are ignored; the stored title also becomes the share title.
                if (p1 != null) {
                    tv_back.text = p1
                    title = p1
                }
            }

            //获取加载进度
            override fun onProgressChanged(p0: WebView, p1: Int) {
                super.onProgressChanged(p0, p1)
                webviewLoadOk(p1)
                // The bar is hidden at 100 and otherwise shown with the current value.
                if (p1 == 100) {
                    progress.visibility = View.GONE
                } else {
                    progress.visibility = View.VISIBLE
                    progress.progress = p1
                }
            }
        }
        webview.webViewClient = object:WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView?, urls: String): Boolean {
                if (TextUtils.isEmpty(urls)){
                    return false
                }
                // 非 http/https 链接交给子类或第三方应用处理，其余在当前webview里加载
                if (!urls.startsWith("http") && !urls.startsWith("https")) {
                    try {
                        if (webviewUrlLoading(view, urls)) { // shouldOverrideUrlLoading return true统一在子类处理
                            return true
                        }
                        if (canGoThirdApp(urls)) {
                            goThirdApp(view,urls)
                            return true
                        }
                    }catch (e:Exception){
                    }
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Updated at every page start so bridge checks judge the page now being shown, not
                // the starting link.
                pageUrl = url
                // A screen that loads its own link later (isMAFAUrl, no link at start) trusts the first page's host.
                if (bridgeHost == null && isMAFAUrl) bridgeHost = url?.let { Uri.parse(it).host }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Empty or null addresses leave link unchanged.
                if (!TextUtils.isEmpty(url)){
                    link = url!!
                }
            }
        }
        webview.setDownloadListener(object:DownloadListener{ // 不允许下载，可选择打开浏览器下载
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                // A missing address or type only shows a toast; otherwise the dialog's allow
                // button opens the address in an outside viewer, and cancel does nothing.
                if (url == null || mimetype == null) {
                    showToast(getString(R.string.file_address_or_format_error))
                }else{
                    showAlertDialog(getString(R.string.tips),getString(R.string.app_cant_download),getString(R.string.allow),getString(R.string.cancel),
                        DialogInterface.OnClickListener{ p0: DialogInterface, p1: Int ->
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) //跳转到浏览器界面
                        },DialogInterface.OnClickListener{ p0: DialogInterface, p1: Int ->

                        },true)
                }
            }
        })
        webview.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val hitTestResult: WebView.HitTestResult? = webview.hitTestResult
                // Only images with a non-empty extra (the image address) are handled; returning
                // false leaves the web view's default long-press behaviour.
                if (hitTestResult == null || TextUtils.isEmpty(hitTestResult.extra)) {
                    return false
                }
                when (hitTestResult.type) {
                    WebView.HitTestResult.IMAGE_TYPE -> {
                        // submit loads the bitmap without blocking the click handler; the popup is
                        // posted with runOnUiThread, and a failed load shows nothing.
                        GlideApp.with(this@BaseH5Activity).asBitmap()
                            .listener(object : RequestListener<Bitmap> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false;
                                }

                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    runOnUiThread(Runnable {
                                        qrCodeInfoPop.showPop(resource)
                                    })
                                    return false
                                }
                            }).load(hitTestResult.extra).submit()
                        return true
                    }
                    else -> return false
                }
            }
        })
    }

    /**
     * Any scheme written with "://" qualifies; "tel:123" has none and does not.
     */
    fun canGoThirdApp(url : String)= url.contains("://")

    /**
     * true shows the share icon with its image; false removes it from layout.
     */
    fun canShateVisibility(shutDownShare : Boolean){
        if (shutDownShare){
            iv_fun1.visibility = View.VISIBLE
            iv_fun1.setImageResource(R.mipmap.ic_share)
        }else{
            iv_fun1.visibility = View.GONE
        }
    }

    /**
     * Nothing opens until the user allows; the intent starts from the web view's context, and when
     * no app can handle it the exception becomes a toast.
     */
    fun goThirdApp(view: WebView?, url : String){
        showAlertDialog(getString(R.string.tips),getString(R.string.app_cant_go_app),getString(R.string.allow),getString(R.string.cancel),
            DialogInterface.OnClickListener{
                    dialogInterface: DialogInterface, i: Int ->
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    view?.context?.startActivity(intent)
                    Jlog.e(TAG, "打开其他应用 url：$url")
                } catch (e: Exception) {
                    showToast("打开其他应用失败")
                    // 防止没有安装的情况
                }
            },
            DialogInterface.OnClickListener{dialogInterface: DialogInterface, i: Int ->

            },true)
    }

    /**
     * Hands the current link to whatever app handles a view intent, usually a browser.
     */
    fun goPhoneBrowser(){
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val content_url = Uri.parse(link)
        intent.data = content_url
        startActivity(intent) //跳转到浏览器界面
    }

    /**
     * H5打开小程序
     */
    private fun APIgetCode(context: Context, appName : String?, user : UserInfoBean, path : String?,regionType:Int = -1){
        // An empty app name shows a toast and sends no request.
        if (TextUtils.isEmpty(appName)){
            showToast(getString(R.string.navigate_param_error)+"by appname")
            return
        }
        // The request carries the user's pid and the app name as query values on
        // "open/getAuthCode"; RxHelper moves the work to IO and delivers results on the main
        // thread.
        val mapCode = mutableMapOf<String,Any>("userPid" to user.pid,"name" to appName!!)
        RetorfitTools.getInstance(context).APIThirdPartyServiceCode(mergeGetUrl("open/getAuthCode", mapCode)).compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<ThirdPartyServiceCode>(context){
            override fun onSuccess(baseResult: BaseData<ThirdPartyServiceCode>) {
                val thirdPartyServiceCode = baseResult.data
                // With authorisation and a code, the mini program opens with path and regionType
                // (-1 when the caller gave none); authorisation with an empty code just stops; no
                // authorisation opens the consent screen.
                if (thirdPartyServiceCode.hasAuth){
                    if (thirdPartyServiceCode.code.isNullOrEmpty()) return
                    // 调用小程序打开
                    WXUtil.openMiniProgram(userInfo,this@BaseH5Activity,thirdPartyServiceCode.code,path,regionType)
                }else{
                    // 跳转用户同意
                    context.startActivity(Intent(context,AgreeToUseLingDeActivity::class.java))
                }
            }

            override fun onProgress(isLoading: Boolean) {
                if (isLoading){
                    (context as? BaseActivity)?.showLoadingDialog(context.getString(R.string.loading),true)
                }else{
                    (context as? BaseActivity)?.dismissLoadingDialog()
                }
            }

            // Business and network failures add no handling here.
            override fun onBusinessFailure(code: String, msg: String) {
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
            }
        })
    }

    private fun isMafaUrl(url: String?): Boolean {
        // True when the screen is flagged as its own site or the address passes isTrustedHost.
        return isMAFAUrl || isTrustedHost(url)
    }

    private fun isBridgeAllowed(): Boolean {
        val url = pageUrl ?: return false
        val host = Uri.parse(url).host
        return (host != null && host.equals(bridgeHost, true)) || isTrustedHost(url)
    }

    private fun isTrustedHost(url: String?): Boolean {
        return BaseApplication.INSTANCE.isInDebugMode() || url?.let {
            val host = Uri.parse(it).host?.toLowerCase(Locale.ROOT) ?: return@let false
            // The word must be the site's own name (mafa.xx, www.mafa.xx), not any part of a host.
            it.toHttpUrlOrNull()?.topPrivateDomain()?.substringBefore('.') in listOf("mafa", "eachdoctor", "weixin", "cctv") || host == "qq.com" || host.endsWith(".qq.com")
        }?:false
    }

    /**
     * Exposed to page script as "mafa_app" when initWebview attaches it.
     */
    inner class JavaScriptinterface(context: Context) {

        @JavascriptInterface
        fun submitStatus(isOk: Boolean, msg: String) {
            showToast(msg)
            if (isOk)
                finish()
        }

        @JavascriptInterface
        fun getUserInfo():String {
            // Returns "" when the page is not allowed; otherwise JSON with role fixed at "0", a
            // placeholder name when it is empty, and the token and pid.
            if (!isBridgeAllowed()) return ""
            val map = HashMap<String, Any?>()
            map["role"] = "0"
            map["name"] = if (TextUtils.isEmpty(userInfo.userName)) "[请补充姓名]" else userInfo.userName
            map["sex"] = userInfo.sex
            map["birthday"] = userInfo.birthday
            map["photoUrl"] = userInfo.photoUrl
            map["token"] = userInfo.token
            map["pid"] = userInfo.pid
            Jlog.i(TAG,"JS调用了getUserInfo")
            return GsonUtils.INSTANCE.toJson(map)
        }

        @JavascriptInterface
        fun openShare() {
            // Runs on the UI thread, with the same shareLink-or-link choice as the share icon.
            runOnUiThread(Runnable {
                shareH5Pop.showPop(title,content,img,if (TextUtils.isEmpty(shareLink)) link else shareLink)
            })
        }

        @JavascriptInterface
        fun openMiniProgram(appName : String, path : String ) {
            // This overload leaves regionType at APIgetCode's default of -1.
            if (!isBridgeAllowed()) return
            runOnUiThread(Runnable {
                APIgetCode(this@BaseH5Activity,appName,userInfo,path)
            })
        }

        @JavascriptInterface
        fun openMiniProgram(appName : String, path : String , regionType : Int) {
            // regionType is passed through to WXUtil.openMiniProgram unchanged.
            if (!isBridgeAllowed()) return
            runOnUiThread(Runnable {
                APIgetCode(this@BaseH5Activity,appName,userInfo,path,regionType)
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event?:return super.onKeyDown(keyCode, event)
        // Back steps through web history while any exists; only with no history does the default
        // handling run.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && webview.canGoBack()) { // 表示按返回键 时的操作
            webview.goBack() // 后退
            return true // 已处理
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * The IUiListener callbacks are empty, so results reported through this listener are ignored.
     */
    override fun onComplete(p0: Any?) {
    }

    override fun onError(p0: UiError?) {
    }

    override fun onCancel() {
    }

}
