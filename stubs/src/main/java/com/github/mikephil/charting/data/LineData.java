// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Line sets; a list of LineDataSet is taken as it is. */
public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<? extends ILineDataSet> dataSets) {
        super(dataSets);
    }
}
