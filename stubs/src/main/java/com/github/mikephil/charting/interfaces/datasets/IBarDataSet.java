// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** What a bar chart reads from a bar data set. */
public interface IBarDataSet extends IDataSet<BarEntry> {
    /** Names of the stacked values, used by the legend. */
    String[] getStackLabels();
}
