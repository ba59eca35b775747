// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The side an axis (and the values plotted against it) belongs to. */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
