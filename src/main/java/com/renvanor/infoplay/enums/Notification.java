/*
 * Pairs four notification kinds with their string values, read through getValue.
 */
package com.renvanor.infoplay.enums;

public enum Notification {

    SUBSCRIPTION("Subscription"),
    RESERVATION("Reservation"),
    SETTING("Setting"),
    ALL("All");

    private String value;

    Notification(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
