// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** The slices of a pie; slice i takes colour i. */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }
}
