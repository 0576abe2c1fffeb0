/*
 * Numbers the three preview sizes, of three, five or seven fields, as 0, 1 and 2.
 */
package com.renvanor.infoplay.enums;

public enum PreviewOption {
    THREE_FIELDS(0),
    FIVE_FIELDS(1),
    SEVEN_FIELDS(2);

    private int value;

    PreviewOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
