// Stand-in for the QQ open SDK (com.tencent.tauth) (not served by any registry reachable here), written for this app's calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * QQ share entry point. This build has no QQ SDK to hand a request to, so a share always ends in
 * onError: code -6 when the QQ app is not installed, -1 otherwise.
 */
public class Tencent {

    /** Package of the QQ app. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    public static final int ERROR_UNAVAILABLE = -1;

    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Shares the page described by params (title, summary, targetUrl, imageUrl ...) to QQ. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (!isQQInstalled()) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        } else {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ share is not available in this build",
                    params != null ? params.getString("targetUrl") : null));
        }
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
