package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.InfraIncludes;
import com.renvanor.infoplay.entities.Paging;

/**
 * Criteria for InfraRequest holding an InfraIncludes under Includes and a Paging under Paging.
 * Both are set only by setters and stay null until set, and with Gson's default settings a null
 * field drops its key.
 */
public class InfraSearchCriteria {

    @SerializedName("Includes")
    @Expose
    private InfraIncludes includes;

    @SerializedName("Paging")
    @Expose
    private Paging paging;



    public void setIncludes(InfraIncludes includes) {
        this.includes = includes;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
