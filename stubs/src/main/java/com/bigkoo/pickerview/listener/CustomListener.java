// Stand-in for Android-PickerView (com.bigkoo.pickerview) (not served by any registry reachable here), written for this app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the app's own picker layout (setLayoutRes) once it is inflated, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
