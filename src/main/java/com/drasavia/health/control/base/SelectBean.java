package com.drasavia.health.control.base;

/**
 * Selection state of a list row. Kotlin reads it both as the property isSelected and as the field
 * selected.
 */
public class SelectBean {
    public boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
