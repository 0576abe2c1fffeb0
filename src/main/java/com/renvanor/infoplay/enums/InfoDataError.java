/*
 * Tags error sources with fixed string values read through getValue; unlike name(), these are
 * mixed-case words, such as ReservationActivities for ACTIVITY.
 */
package com.renvanor.infoplay.enums;

public enum InfoDataError {
    ZONE_READER("ZoneReader"),
    INFRASTRUCTURES("Infrastructures"),
    ACTIVITY("ReservationActivities"),
    EXPOSITION_TYPE("ExpositionTypes"),
    AUDIENCES("Audiences"),
    EXPOSITIONS("Expositions"),
    FILE_OPERATION("FileOperation");

    private final String value;

    InfoDataError(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

}
