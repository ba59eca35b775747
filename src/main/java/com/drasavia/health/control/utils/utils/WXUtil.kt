/*
 * Helpers around the WeChat SDK. They compress a bitmap into a share thumbnail, and they launch a
 * mini program with query parameters built from an auth code and the user.
 */
package com.drasavia.health.control.utils.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.utils.Jlog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 微信相关：分享缩略图的转换、拉起第三方服务的小程序
 */
object WXUtil {
    private const val TAG = "WXUtil"
    private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    private const val MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"

    /** 微信分享缩略图不能超过 32K */
    private const val THUMB_MAX_BYTES = 32 * 1024

    /**
     * 图片转字节数组，用作分享的缩略图；超过 32K 时改用 jpg 并逐步降低质量。
     * @param needRecycle 转换后是否回收 bmp
     */
    @JvmStatic
    fun bmpToByteArray(bmp: Bitmap?, needRecycle: Boolean): ByteArray? {
        if (bmp == null) return null
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        var quality = 90
        // PNG at full quality is tried first. Above 32768 bytes, JPEG is retried at 90, 80 and
        // down to 20, eight tries at most, and the last output is returned even if it is still
        // over the limit.
        while (output.size() > THUMB_MAX_BYTES && quality > 10) {
            output.reset()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output)
            quality -= 10
        }
        // Recycling happens only after compression, since compress needs the pixels.
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }

    /**
     * 带着第三方服务的授权码打开小程序。
     * @param code 服务端返回的授权码
     * @param path 小程序页面路径，为空时打开首页
     * @param regionType 区域类型，-1 表示不传
     */
    @JvmStatic
    @JvmOverloads
    fun openMiniProgram(user: UserInfoBean, context: Context, code: String?, path: String? = null, regionType: Int = -1) {
        val api = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        // Without the app installed, nothing is sent; the call only logs and returns.
        if (!api.isWXAppInstalled) {
            Jlog.e(TAG, "未安装微信，无法打开小程序")
            return
        }
        val query = StringBuilder()
        // The code is URL-encoded, and null becomes an empty value. user.pid and regionType are
        // appended as they are.
        query.append("code=").append(Uri.encode(code ?: ""))
        query.append("&userPid=").append(user.pid)
        if (regionType != -1) {
            query.append("&regionType=").append(regionType)
        }
        val page = path ?: ""
        val req = WXLaunchMiniProgram.Req()
        req.userName = MINI_PROGRAM_ID
        // The query is joined with & when the page already has one, otherwise with ?. For example,
        // pages/a?x=1 becomes pages/a?x=1&code=..., and a null path yields just
        // ?code=...&userPid=....
        req.path = if (page.contains("?")) "$page&$query" else "$page?$query"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }
}
