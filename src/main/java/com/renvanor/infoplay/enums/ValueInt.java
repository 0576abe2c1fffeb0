/*
 * Wraps ten fixed whole numbers, from 1 to 30, each read back through getValue.
 */
package com.renvanor.infoplay.enums;

public enum ValueInt {
    ONE(1),
    TWO(2),
    FOUR(4),
    FIVE(5),
    SIX(6),
    EIGHT(8),
    TEN(10),
    FIFTEEN(15),
    TWENTY_FOUR(24),
    THIRTY(30);

    private int value;

    private ValueInt(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
