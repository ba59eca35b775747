/*
 * Wraps clipboard access so callers can copy text with one call.
 */
package com.drasavia.health.control.utils.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 系统服务相关的小工具
 */
public class SystemServiceUtils {

    /**
     * 复制文字到剪贴板
     */
    public static void copyTextToClipBoard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        // getSystemService can return null, in which case nothing is copied. The "text" argument
        // is the clip's label, not its content.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
