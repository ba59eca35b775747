// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.utils;

import android.os.Build;

public final class Utils {

    private Utils() {
    }

    /** The Android API level the app runs on. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
