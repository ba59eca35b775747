// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.highlight;

/** A selected value: its x and y, and the index of its data set. */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this(x, y, dataSetIndex, -1);
    }

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /** Same value of the same set. */
    public boolean equalTo(Highlight h) {
        return h != null && h.dataSetIndex == dataSetIndex && h.x == x && h.stackIndex == stackIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex + ", stackIndex: " + stackIndex;
    }
}
