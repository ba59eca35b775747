// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.components;

/** The row of colour keys under the chart, one per labelled set or stack value. */
public class Legend extends ComponentBase {
}
