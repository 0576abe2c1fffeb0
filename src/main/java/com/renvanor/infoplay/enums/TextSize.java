/*
 * Numbers the text sizes from LARGE as 0 to SMALL as 2.
 */
package com.renvanor.infoplay.enums;

public enum TextSize {

    LARGE(0),
    MEDIUM(1),
    SMALL(2);

    private int value;

    TextSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
