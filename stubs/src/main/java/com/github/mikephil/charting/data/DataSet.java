// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with the colours and value-text settings they are drawn with. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private ValueFormatter valueFormatter;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public DataSet(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<T>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    public List<T> getValues() {
        return values;
    }

    /** Replaces the entries (the chart redraws them after notifyDataSetChanged). */
    public void setValues(List<T> values) {
        this.values = values != null ? values : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Recomputes the value bounds after the entries changed. */
    public void notifyDataSetChanged() {
        calcMinMax();
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void calcMinMax() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, lowY(e));
            yMax = Math.max(yMax, highY(e));
        }
    }

    /** Lowest y the entry reaches (a stacked bar overrides this). */
    protected float lowY(T e) {
        return e.getY();
    }

    /** Highest y the entry reaches. */
    protected float highY(T e) {
        return e.getY();
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    /** Sets a single colour for the whole set. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** The first colour. */
    @Override
    public int getColor() {
        return colors.get(0);
    }

    /** Colour i, repeating the colour list when it is shorter. */
    @Override
    public int getColor(int index) {
        return colors.get(Math.abs(index) % colors.size());
    }

    /** Colours used in turn (for stacked values, bars or slices). */
    public void setColors(int... colors) {
        this.colors.clear();
        for (int c : colors) {
            this.colors.add(c);
        }
        if (this.colors.isEmpty()) {
            this.colors.add(Color.rgb(140, 234, 255));
        }
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Formats the value texts drawn at the entries; null uses the chart's plain number format. */
    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    /** Entries here carry no icons, so this only records the choice. */
    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    /** Value text size in dp. */
    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }
}
