// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

/** What a pie chart reads from a pie data set. */
public interface IPieDataSet extends IDataSet<PieEntry> {
}
