/*
 * Resolves a Uri from a web page's file chooser to a readable local path in three tiers. File uris
 * give their path, document uris are mapped by provider authority, and other content uris are
 * queried for their data column. A path found this way is kept only if the file can be read.
 * Otherwise, or on any exception, getPath falls back to copyToCache, which streams the content
 * into the cache folder h5_upload.
 */
package com.drasavia.health.control.utils.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.drasavia.health.control.utils.Jlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网页选择文件时，把系统返回的 Uri 转成本地文件路径。
 * 能直接查到真实路径时返回真实路径；查不到（或没有读取权限）时把内容复制到应用缓存目录，
 * 返回副本的路径。都失败时返回 ""。
 */
public class FileUtilsH5 {

    private static final String TAG = "FileUtilsH5";

    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        String path = null;
        try {
            // The file scheme is checked first, so file uris never go through DocumentsContract.
            if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            } else if (DocumentsContract.isDocumentUri(context, uri)) {
                path = getDocumentPath(context, uri);
            } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            // A parse failure leaves path null, which sends the call to the copy fallback rather
            // than failing.
            Jlog.INSTANCE.e(TAG, "解析文件路径失败:" + uri, e);
        }
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = docId.split(":");
            // Only the primary volume is mapped: primary:Download/a.pdf becomes the external
            // storage directory plus /Download/a.pdf. Other volumes return null and get copied.
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // A raw: id already carries the file path after its four-character prefix.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = docId.split(":");
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            // The id has the form type:rowId, so image:42 queries the Images table for _id 42; any
            // other type returns null.
            switch (split[0]) {
                case "image":
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    break;
                case "video":
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    break;
                case "audio":
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    break;
                default:
                    return null;
            }
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. A provider without it gives index -1 or throws,
            // and both cases end in null.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Jlog.INSTANCE.e(TAG, "查询文件路径失败:" + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 把 Uri 的内容复制到缓存目录，保留原文件名
     */
    private static String copyToCache(Context context, Uri uri) {
        String name = queryDisplayName(context, uri);
        if (name != null) {
            // getName keeps only the last path segment, so a display name like a/b.pdf is written
            // as b.pdf inside h5_upload.
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            // Without a usable name, the copy is named h5_file_ plus the current millis, with no
            // extension.
            name = "h5_file_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "h5_upload");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // A copy with the same name as an earlier one overwrites it, because FileOutputStream
        // truncates the file.
        File out = new File(dir, name);
        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return "";
            }
            output = new FileOutputStream(out);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Jlog.INSTANCE.e(TAG, "复制文件失败:" + uri, e);
            return "";
        } finally {
            // Both streams are closed whatever the outcome, and close errors are ignored.
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is the display name, the only projected column.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
