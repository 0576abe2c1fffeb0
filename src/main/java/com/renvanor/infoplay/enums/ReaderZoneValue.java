/*
 * Numbers six reader zone kinds, from ENTRY as 0 up to EXPOSITION as 5.
 */
package com.renvanor.infoplay.enums;

public enum ReaderZoneValue {
    ENTRY(0),
    ZONE(1),
    VIS_ZONE(2),
    PLACE(3),
    ACTIVITY(4),
    EXPOSITION(5);

    private int value;

    ReaderZoneValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
