// Stand-in for zxing-lite 1.x (com.king.zxing) (not served by any registry reachable here), written for this app's calls.
package com.king.zxing;

/** Gets the text of a decoded code; returning true means the caller has handled it. */
public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
