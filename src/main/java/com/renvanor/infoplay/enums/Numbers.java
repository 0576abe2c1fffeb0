/*
 * Names small integers, and getValue returns the number. There is no SEVEN, so the constants go
 * from SIX straight to EIGHT.
 */
package com.renvanor.infoplay.enums;

/**
 * Values are the numbers named.
 */
public enum Numbers {
    ZERO(0),
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    EIGHT(8);

    private int value;

    private Numbers(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
