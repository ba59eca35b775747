/*
 * Holds one choice as an int key and an Object value on top of SelectBean; its setters return this
 * so they can be chained.
 */
package com.drasavia.health.control.utils.view.popwindow.choose;

import com.drasavia.health.control.base.SelectBean;

public class ChooseData extends SelectBean {
    private int key;
    /**
     * The adapter displays this value through toString, so it must be non-null when bound.
     */
    private Object value;

    public ChooseData(int k, Object v) {
        key = k;
        value = v;
    }

    public int getKey() {
        return key;
    }

    public ChooseData setKey(int key) {
        this.key = key;
        return this;
    }

    public Object getValue() {
        return value;
    }

    public ChooseData setValue(Object value) {
        this.value = value;
        return this;
    }
}
