/*
 * Criteria for ListExpositionRequest that filter by lists of audience ids and exposition type ids
 * and carry includes and paging. The setters store the given ArrayList references themselves. A
 * caller that keeps changing a list after setting it therefore changes what is later serialized.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ExpositionIncludes;
import com.renvanor.infoplay.entities.Paging;

import java.util.ArrayList;

public class ExpositionSearchCriteria {

    @SerializedName("AudienceIds")
    @Expose
    private ArrayList<String> audienceIds;
    @SerializedName("ExpositionTypeIds")
    @Expose
    private ArrayList<String> expositionTypeIds;
    @SerializedName("Includes")
    @Expose
    private ExpositionIncludes includes;
    @SerializedName("Paging")
    @Expose
    private Paging paging;

    public void setAudienceIds(ArrayList<String> audienceIds) {
        this.audienceIds = audienceIds;
    }

    public void setExpositionTypeIds(ArrayList<String> expositionTypeIds) {
        this.expositionTypeIds = expositionTypeIds;
    }

    public void setIncludes(ExpositionIncludes includes) {
        this.includes = includes;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
