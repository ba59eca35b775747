/*
 * Decodes a QR code from a bitmap through CodeUtils, turning a null or recycled bitmap and a null
 * result into an empty string.
 */
package com.drasavia.health.control.utils.utils;

import android.graphics.Bitmap;

import com.king.zxing.util.CodeUtils;

/**
 * 识别图片中的二维码。解码比较耗时，要在子线程调用。
 */
public class QRCodeUtil {

    /**
     * @return 二维码的内容；图片为空或没有识别到二维码时返回 ""
     */
    public static String IdentificationQRCode(Bitmap bitmap) {
        // A recycled bitmap can't be read, so it is rejected like null.
        if (bitmap == null || bitmap.isRecycled()) {
            return "";
        }
        String result = CodeUtils.parseQRCode(bitmap);
        return result == null ? "" : result;
    }
}
