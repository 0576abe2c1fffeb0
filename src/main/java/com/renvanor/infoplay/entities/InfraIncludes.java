/*
 * Gson request options with two flags, IncludePlaces and IncludeAllowedReservationActivities,
 * which are fixed by the constructor because the class has no setters.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfraIncludes {
    @Expose
    @SerializedName("IncludePlaces")
    private Boolean includePlaces;
    @Expose
    @SerializedName("IncludeAllowedReservationActivities")
    private Boolean includeAllowedReservationActivities;

    /**
     * The first argument sets IncludePlaces and the second the reservation-activities key; both
     * are autoboxed, so neither field is null.
     */
    public InfraIncludes(boolean includePlaces, boolean AllowedReservAct)
    {
        this.includePlaces = includePlaces;
        this.includeAllowedReservationActivities = AllowedReservAct;
    }
}
