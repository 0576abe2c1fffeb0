/*
 * Criteria for GetCustomDataRequest that hold one value, SubjectId, set through the only setter;
 * it stays null if never set.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomDataSearchCriteria {

    @SerializedName("SubjectId")
    @Expose
    private String subjectId;

    /**
     * 
     * @param subjectId
     *     The SubjectId
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

}
