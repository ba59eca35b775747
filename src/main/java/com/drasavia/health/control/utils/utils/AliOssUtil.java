/*
 * Uploads, downloads and builds public URLs for objects in a single Alibaba Cloud OSS bucket. Each
 * call first builds a fresh OSSClient through initOss from the temporary STS key id, secret and
 * security token carried by an AliOssTokenBean, with the endpoint read from ServerSetting.
 * Transfers are asynchronous: the returned OSSAsyncTask stands for the running request, and
 * results arrive through the caller's OSSCompletedCallback. Uploads get a generated object name
 * and a content type derived from the file suffix.
 */
package com.drasavia.health.control.utils.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.drasavia.health.control.base.BaseApplication;
import com.drasavia.health.control.data.AliOssTokenBean;
import com.drasavia.health.control.utils.net.ServerSetting;

public class AliOssUtil {
    // oss初始化
    private static OSSClient initOss(Context context, AliOssTokenBean aliOssTokenBean) {
        // oss服务器地址 如果在中国大陆经典网络使用内网地址：http://oss-cn-hangzhou-internal.aliyuncs.com 使用外网地址：http://oss-cn-hangzhou.aliyuncs.com
        String endpoint = ServerSetting.INSTANCE.get("oss.endpoint", "https://oss-cn-beijing.aliyuncs.com");
        // STS credentials are temporary, so the bean must hold a current token. A new client is
        // built on every call and is not cached.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliOssTokenBean.getAccessKeyId(), aliOssTokenBean.getAccessKeySecret(), aliOssTokenBean.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
        conf.setMaxErrorRetry(1); // 失败后最大重试次数，默认2次
        // Turns on SDK logging each time a client is built.
        OSSLog.enableLog();
        return new OSSClient(context, endpoint, credentialProvider, conf);
    }

    public static OSSAsyncTask<PutObjectResult> upFile(Context context, AliOssTokenBean aliOssTokenBean, String photoType, String prefix, String type, String filePath,
                                                       OSSProgressCallback<PutObjectRequest> progressCallback,
                                                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback) {
        OSSClient oss = initOss(context, aliOssTokenBean);
        // 构造上传请求
        String uploadObject;
        // When the application reports debug mode, the caller's photoType folder is replaced by
        // the test folder, which keeps debug uploads apart from real ones.
        if (BaseApplication.Companion.getINSTANCE().isInDebugMode()) {
            photoType = "ic_test/";
        }
        //对象名称必须以字母开头
        uploadObject = photoType + "android_health_control_" + prefix + System.currentTimeMillis() + type;
        // The request targets the fixed bucket and reads the local file at filePath. The object
        // name above is photoType, a fixed marker, prefix, the current milliseconds and type, so
        // folder "docs/", prefix "a" and type ".pdf" give docs/android_health_control_a followed
        // by the milliseconds and .pdf.
        PutObjectRequest put = new PutObjectRequest("mafapro", uploadObject, filePath);
        ObjectMetadata metadata = new ObjectMetadata();

        // The content type comes from the end of type: .mp4 and .MP4 map to video, the other
        // suffixes are matched case-sensitively, .aac is sent as audio/mp4, and anything
        // unmatched, such as .png or .PDF, is sent as image/jpeg.
        if (type.endsWith(".mp4") || type.endsWith(".MP4")) {//如果为视频
            metadata.setContentType("video/mp4");
        } else {//如果为其他类型
            if (type.endsWith(".doc")) {
                metadata.setContentType("application/msword");
            } else if (type.endsWith(".aac")) {
                metadata.setContentType("audio/mp4");
            } else if (type.endsWith(".docx")) {
                metadata.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else if (type.endsWith(".ppt")) {
                metadata.setContentType("application/vnd.ms-powerpoint");
            } else if (type.endsWith(".pptx")) {
                metadata.setContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            } else if (type.endsWith(".xls")) {
                metadata.setContentType("application/vnd.ms-excel");
            } else if (type.endsWith(".xlsx")) {
                metadata.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            } else if (type.endsWith(".pdf")) {
                metadata.setContentType("application/pdf");
            } else if (type.endsWith(".txt")) {
                metadata.setContentType("text/plain");
            } else {
                metadata.setContentType("image/jpeg");
            }
        }
        put.setMetadata(metadata);

        // The progress callback is optional; the upload runs without it.
        if (progressCallback != null) {
            // 异步上传时可以设置进度回调
            put.setProgressCallback(progressCallback);
        }
        // Starts the upload in the background and returns at once. ossCallback receives success or
        // failure, and the returned task can be used to wait for or cancel the upload.
        return oss.asyncPutObject(put, ossCallback);
    }

    /**
     * Unlike upFile, this needs an AliOssUtil instance. fileName is the object key in the bucket,
     * not a local path, and the downloaded content is read from the GetObjectResult passed to
     * ossCallback.
     */
    public OSSAsyncTask<GetObjectResult> downFile(Context context, AliOssTokenBean aliOssTokenBean, String fileName,
                                                  OSSProgressCallback<GetObjectRequest> progressCallback,
                                                  OSSCompletedCallback<GetObjectRequest, GetObjectResult> ossCallback) {
        OSSClient oss = initOss(context, aliOssTokenBean);
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest("mafapro", fileName);
        // progressCallback is passed straight to the request as given.
        get.setProgressListener(progressCallback);

        // 异步获取文件
        return oss.asyncGetObject(get, ossCallback);
    }


    public String getPunlicUrl(Context context, AliOssTokenBean aliOssTokenBean, String filePath) {
        // presignPublicObjectURL builds an unsigned URL for the object key filePath, so the link
        // opens only if the object is publicly readable. No request is sent to build it.
        OSSClient oss = initOss(context, aliOssTokenBean);

        // 生成公共读权限URL地址
        String url = oss.presignPublicObjectURL("mafapro", filePath);
        return url;
    }

}
