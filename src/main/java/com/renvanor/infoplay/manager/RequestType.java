/*
 * Lists the backend operations the app calls, each with the path that ServiceUrlManager appends to
 * the base URL after a slash.
 */
package com.renvanor.infoplay.manager;

public enum RequestType {
    CONFIG_DEVICE ("Counter/ConfigureDevice"),
    GET_WSDL_VERSION ("General/GetCurrentWsdlVersion"),
    AUTH_EMP ("General/AuthenticateEmployee"),
    FIND_EMP("General/FindEmployees"),
    /**
     * These two hold whole addresses rather than paths under the base URL.
     */
    DEBUG_LOG_DEVICE_INFO ("http://debug-log.example:8120"),
    RELEASE_LOG_DEVICE_INFO ("http://release-log.example"),
    ZONE_READER ("General/FindAccessZones"),
    FIND_INFO_PLAY_LOGS ("Subscriptions/FindInfoPlayLogs"),
    LIST_INFRASTRUCTURES ("Reservations/ListInfrastructures"),
    LIST_PLACES ("General/ListPlaces"),
    LIST_READER ("General/ListReader"),
    LIST_ACTIVITY ("Reservations/ListReservationActivities"),
    FIND_RESERV ("Reservations/FindReservations"),
    EXPOSITION_TYPE ("Expositions/ListExpositionTypes"),
    AUDIENCES ("Expositions/ListAudiences"),
    LIST_EXPOSITIONS ("Expositions/FindExpositions"),
    EXPOSITIONS_OVERVIEW_BY_DAY ("Expositions/FindExpositionOverviewByDay"),
    GET_CUSTOM_FIELDS ("Subscriptions/GetInfoPlayCustomFields"),
    GET_CUSTOM_DATA ("Subscriptions/GetInfoPlayCustomData"),
    /**
     * Empty path; populateRequestUrls adds no entry for this constant, LIST_PLACES or LIST_READER.
     */
    REAL_TIME (""),
    ;

    public String getPath() {
        return path;
    }

    /**
     * Fixed for each constant when it is declared.
     */
    private final String path;

    RequestType(String path) {
        this.path = path;
    }

}
