/*
 * Chooses whether an item is shown by its code, as 0, or by its description, as 1.
 */
package com.renvanor.infoplay.enums;

public enum DisplayValues {
    CODE(0),
    DESCRIPTION(1);

    private int value;

    DisplayValues(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
