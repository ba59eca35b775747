// Stand-in for the QQ open SDK (com.tencent.tauth) (not served by any registry reachable here), written for this app's calls.
package com.tencent.tauth;

/** Outcome of a QQ request (share, sign-in). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
