/*
 * Collects reservation search options through setters, which Gson then writes under the Includes,
 * FromDateTime, ToDateTime and Paging keys.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Paging;
import com.renvanor.infoplay.entities.ReservIncludes;

public class ReservSearchCriteria {

    @SerializedName("Includes")
    @Expose
    private ReservIncludes includes;
    /**
     * Date-times are kept as plain strings, and no format is checked here, so the string goes onto
     * the wire exactly as given.
     */
    @SerializedName("FromDateTime")
    @Expose
    private String from;
    @SerializedName("ToDateTime")
    @Expose
    private String to;
    @SerializedName("Paging")
    @Expose
    private Paging paging;

    /**
     * Fields left unset stay null, and Gson's default toJson leaves null fields out of the JSON.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setIncludes(ReservIncludes includes) {
        this.includes = includes;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
