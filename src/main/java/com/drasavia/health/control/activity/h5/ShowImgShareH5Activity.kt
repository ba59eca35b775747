/*
 * Uploads one or more local images to Alibaba OSS and then opens a share page built from their
 * object keys. doMoreInOnCreate asks mOssTokenPersenter for an STS token, and psAPIgetSTSToken
 * then starts one upload per image in mSplitImgs. Successful uploads record their keys in
 * mKeysByIndex on the UI thread. Once every image has a key, goImgActivity puts the keys into
 * imgPathCode in index order and loads the page URL. The first time that page reports full
 * progress, the iv_fun1 click is fired. A failed upload or token request ends the screen with a
 * toast.
 */
package com.drasavia.health.control.activity.h5

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.drasavia.health.control.R
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.persenter.OssTokenContract
import com.drasavia.health.control.persenter.OssTokenPersenter
import com.drasavia.health.control.utils.IMG_SHARE_H5_BETA
import com.drasavia.health.control.utils.utils.AliOssUtil
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 显示H5页面
 */
class ShowImgShareH5Activity : BaseH5Activity(), OssTokenContract.View {

    var mAliOssTokenBean: AliOssTokenBean? = null
    private var mType = 0
    private var mFilePath = ""
    /**
     * Split on "|": "a.jpg|b.jpg" gives two entries, and an empty filePath gives one entry, the
     * empty string.
     */
    var mSplitImgs: List<String> = arrayListOf()
    private val mOssTokenPersenter = OssTokenPersenter(this, this)
    /**
     * The argument is ignored and true is always passed on; mNeedChangeFontSize is cleared before
     * the base call.
     */
    override fun setActivityTheme(isDarkFont: Boolean) {
        mNeedChangeFontSize = false
        super.setActivityTheme(true)
    }


    override fun setContentView() {
        super.setContentView()
    }

    override fun initialization() {
        isMAFAUrl = true
        mFilePath = intent.getStringExtra("filePath") ?: ""
        mSplitImgs = mFilePath.split("|")
        mType = intent.getIntExtra("type", 0)
        super.initialization()
    }

    override fun bindEvent() {
        super.bindEvent()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        mOssTokenPersenter.APIgetSTSToken()
    }

    override fun psAPIgetSTSToken(ossToken: AliOssTokenBean) {
        mAliOssTokenBean = ossToken
        // Each path gets its own upload with the same token. Its position is the index used for
        // its object name "mIndex<i>" and later for ordering the keys.
        mSplitImgs.forEachIndexed { index, s ->
            upPicture(index, s)
        }
    }


    //上传图片
    private fun upPicture(index: Int, filePath: String) {
        showProgressDialog("正在生成分享链接...", true)
        // Each upload runs in its own coroutine on Dispatchers.IO, so several can be in flight at
        // once; results arrive through the OSS callbacks below.
        CoroutineScope(Dispatchers.IO).launch {
            AliOssUtil.upFile(this@ShowImgShareH5Activity,
                mAliOssTokenBean,
                //file类型
                "ic_share/", "mIndex${index}", ".jpg",
                //源文件
                filePath,
                OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize -> },
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        request?.run {
                            // imgPathCode is changed only on the UI thread, so concurrent upload
                            // callbacks never add to it at once. Keys go in in the order the
                            // images were selected.
                            runOnUiThread {
                                // Keying by index makes completion order irrelevant. If image 1
                                // finishes before image 0, the map goes {1} then {0,1}, and size 2
                                // matches two images.
                                mKeysByIndex[index] = request.objectKey
                                // The page is built once every upload has succeeded.
                                if (mKeysByIndex.size == mSplitImgs.size) {
                                    imgPathCode.clear()
                                    // toSortedMap orders by index, so imgPathCode follows the
                                    // order of mSplitImgs.
                                    imgPathCode.addAll(mKeysByIndex.toSortedMap().values)
                                    goImgActivity()
                                }
                            }
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        runOnUiThread {
                            // One failed upload ends the whole share, even if other images have
                            // already uploaded.
                            dismissProgressDialog()
                            finish()
                            showToast("分享失败，请重试")
                        }
                    }

                })
        }

    }


    val imgPathCode = arrayListOf<String>()
    /**
     * Maps each image index to its object key; its size counts the uploads that have succeeded.
     */
    private val mKeysByIndex = HashMap<Int, String>()
    internal fun goImgActivity() {
        dismissProgressDialog()
        // The placeholder is written into mUserInfo itself, not only into the URL.
        if (TextUtils.isEmpty(mUserInfo.userName)) {
            mUserInfo.userName = "[请补充姓名]"
        }

        // Joins the keys with ";", so keys k0 and k1 become "k0;k1".
        var codes = StringBuilder()
        imgPathCode.forEachIndexed { index, s ->
            codes.append(s)
            if (index != imgPathCode.lastIndex) {
                codes.append(";")
            }
        }

        // Only the name is Uri-encoded; type and the joined keys go in as they are. The same URL
        // then becomes shareLink.
        link = "$IMG_SHARE_H5_BETA?type=$mType&name=${Uri.encode(mUserInfo.userName)}&code=$codes"
        shareLink = link
        findViewById<WebView>(R.id.webview).loadUrl(link)
        canShateVisibility(true)
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        finish()
    }

    /**
     * Token request errors show the message and close the screen, because no upload can start
     * without a token.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        finish()
    }

    /**
     * Makes the click below happen only once, even if progress reaches 100 again later.
     */
    private var mShowOnlyOne = true
    override fun webviewLoadOk(newProgress: Int) {
        //生成分享文件
        if (newProgress == 100 && mShowOnlyOne) {
            mShowOnlyOne = false
            findViewById<ImageView>(R.id.iv_fun1).performClick()
        }
    }

    override fun webviewUrlLoading(webView: WebView?, url: String): Boolean {
        return false
    }

    companion object {
        fun goIntent(context: Context, filePath: String, type: Int) {
            context.run {
                val intent = Intent(context, ShowImgShareH5Activity::class.java)
                intent.putExtra("filePath", filePath)
                intent.putExtra("type", type)
                startActivity(intent)
            }
        }
    }
}
