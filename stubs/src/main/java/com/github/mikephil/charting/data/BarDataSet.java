// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars; a stacked bar's values take the set's colours in turn. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
        setHighLightColor(Color.BLACK);
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels != null ? labels : new String[0];
    }

    @Override
    protected float lowY(BarEntry e) {
        float[] vals = e.getYVals();
        if (vals == null) {
            // A single-value bar's low end always includes zero here, so a bar of 5 gives 0.
            // MPAndroidChart's BarDataSet uses the bar's value itself for the minimum.
            return Math.min(0f, e.getY());
        }
        float negative = 0;
        for (float v : vals) {
            if (v < 0) {
                negative += v;
            }
        }
        return negative;
    }

    @Override
    protected float highY(BarEntry e) {
        float[] vals = e.getYVals();
        if (vals == null) {
            return Math.max(0f, e.getY());
        }
        float positive = 0;
        for (float v : vals) {
            if (v > 0) {
                positive += v;
            }
        }
        return positive;
    }
}
