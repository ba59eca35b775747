// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns a value (axis position or entry value) into the text drawn for it. */
public abstract class ValueFormatter {

    /** Plain number: whole numbers without decimals, otherwise one decimal. */
    public String getFormattedValue(float value) {
        return new DecimalFormat("0.#").format(value);
    }
}
