/*
 * Pairs two real-time message kinds with string values; NEW_RESERVATION carries Reservation.
 */
package com.renvanor.infoplay.enums;

public enum RealTimeType {

    SUBSCRIPTION("Subscription"),
    NEW_RESERVATION("Reservation");

    private String value;

    RealTimeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
