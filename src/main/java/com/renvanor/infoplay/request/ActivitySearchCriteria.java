/*
 * Activity criteria nested in ActivityRequest: an ActivityIncludes under Includes and a Paging
 * under Paging. Both are set through setters and stay null until set, and with Gson's default
 * settings a null field is left out of the JSON.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ActivityIncludes;
import com.renvanor.infoplay.entities.Paging;

public class ActivitySearchCriteria {

    @SerializedName("Includes")
    @Expose
    private ActivityIncludes includes;

    @SerializedName("Paging")
    @Expose
    private Paging paging;



    public void setIncludes(ActivityIncludes includes) {
        this.includes = includes;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
