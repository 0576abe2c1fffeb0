/*
 * Gson request options that name which extra activity data to return, under the JSON keys Blocked,
 * AvailabilityPeriods, IncludeImage and IncludeImageUrl.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityIncludes {
    @Expose
    @SerializedName("Blocked")
    private Boolean blocked;
    @Expose
    @SerializedName("AvailabilityPeriods")
    private Boolean availabilityPeriods;
    @Expose
    @SerializedName("IncludeImage")
    private Boolean includeImage;
    @Expose
    @SerializedName("IncludeImageUrl")
    private Boolean includeImageUrl;

    /**
     * Autoboxes the primitive arguments, so no field is null and Gson writes all four keys; new
     * ActivityIncludes(true, false, false, true) sends Blocked and IncludeImageUrl as true and the
     * other two as false.
     */
    public ActivityIncludes( boolean blocked, boolean availaPeriods, boolean imagein, boolean imageUrl)
    {
        this.blocked = blocked;
        this.availabilityPeriods = availaPeriods;
        this.includeImage = imagein;
        this.includeImageUrl = imageUrl;
    }
}
