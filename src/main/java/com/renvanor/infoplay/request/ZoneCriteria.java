/*
 * Builds zone search criteria through setters for includes and an occupancy time window, for Gson
 * to serialize inside a zone request.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ZoneIncludes;

public class ZoneCriteria {

    /**
     * This key is lowercase includes, unlike the capitalized occupancy keys below, so the JSON
     * mixes both styles.
     */
    @SerializedName("includes")
    @Expose
    private ZoneIncludes includes;
    @SerializedName("OccupancyFrom")
    @Expose
    private String OccupancyFrom;
    @SerializedName("OccupancyUntil")
    @Expose
    private String OccupancyUntil;

    public void setIncludes(ZoneIncludes includes) {
        this.includes = includes;
    }

    /**
     * The bound is stored unchanged as a string, with no parsing or range check.
     */
    public void setOccupancyFrom(String occupancyFrom) {
        OccupancyFrom = occupancyFrom;
    }

    public void setOccupancyUntil(String occupancyUntil) {
        OccupancyUntil = occupancyUntil;
    }
}
