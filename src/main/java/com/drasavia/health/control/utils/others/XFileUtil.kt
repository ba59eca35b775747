/*
 * Each getter returns one named subfolder under a shared root, and the folder is created on first
 * use.
 */
package com.drasavia.health.control.utils.others

import android.content.Context
import java.io.File

/**
 * 应用自己的文件目录。目录位于应用专属的外部存储（不可用时为内部存储），不需要存储权限，
 * 卸载时随应用删除。返回的路径都以文件分隔符结尾，可直接拼接文件名。
 */
object XFileUtil {

    /**
     * 截图、保存的图片
     */
    @JvmStatic
    fun getMainPicFileFolder(context: Context): String = folder(context, "pictures")

    /**
     * 录音文件
     */
    @JvmStatic
    fun getAudioFileFolder(context: Context): String = folder(context, "audio")

    /**
     * 图片选择器拍照、裁剪的图片
     */
    @JvmStatic
    fun getMatisseFileFolder(context: Context): String = folder(context, "matisse")

    private fun folder(context: Context, name: String): String {
        // getExternalFilesDir returns null when shared storage is unavailable, and then internal
        // filesDir is used.
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(root, name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The separator is appended for the caller. For example, root/pictures becomes
        // root/pictures/, so "a.jpg" can be joined directly.
        return dir.absolutePath + File.separator
    }
}
