// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.formatter;

/** Labels whole x values 0, 1, 2 ... with values[0], values[1] ...; other values get no label. */
public class IndexAxisValueFormatter extends ValueFormatter {

    private String[] values = new String[0];

    public IndexAxisValueFormatter() {
    }

    public IndexAxisValueFormatter(String[] values) {
        setValues(values);
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values != null ? values : new String[0];
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.length || Math.abs(value - index) > 1e-3f) {
            return "";
        }
        String label = values[index];
        return label != null ? label : "";
    }
}
