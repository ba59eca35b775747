// Stand-in for Android-PickerView (com.bigkoo.pickerview) (not served by any registry reachable here), written for this app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the date the picker holds when returnData() runs (or its own submit button is tapped). */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
