package com.evnera.charger.data;

/**
 * What the map tab shows: 0 the map, 2 the station list.
 */
public class TabState {

    private Object value = 0;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
