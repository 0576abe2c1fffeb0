/*
 * Gson-bound request criteria holding paging, a subscription id, a subscription log id, reader
 * ids, an access zone id, a VisitorIncludes set of flags and a creation date. All seven fields are
 * set in the single constructor. The subscriptionId and subscriptionLogId fields have neither
 * getter nor setter, so they change only by building a new object.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VizitorCriteria {

    @SerializedName("Paging")
    @Expose
    private Paging Paging;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("SubscriptionLogId")
    @Expose
    private String subscriptionLogId;
    /**
     * The empty-list initializer is overwritten by the constructor, so a null readerIds argument
     * leaves this field null, and a non-null one is the caller's own list.
     */
    @SerializedName("ReaderIds")
    @Expose
    private List<String> ReaderIds = new ArrayList<String>();
    @SerializedName("AccessZoneId")
    @Expose
    private String AccessZoneId;
    @SerializedName("Includes")
    @Expose
    private VisitorIncludes Includes;
    @SerializedName("CreationDate")
    @Expose
    private String CreationDate;

    /**
     * Parameter order differs from field order: accZoneId comes before readerIds, so positional
     * calls must follow this signature rather than the field layout.
     */
    public VizitorCriteria(Paging paging, String subsId, String subsLogId, String accZoneId, List<String> readerIds, VisitorIncludes vIncludes, String cDate){
        // The name Paging refers both to a field and to its type; in this assignment it resolves
        // to the field, because a variable takes precedence over a type name in an expression.
        Paging = paging;
        subscriptionId = subsId;
        subscriptionLogId = subsLogId;
        AccessZoneId = accZoneId;
        ReaderIds = readerIds;
        Includes = vIncludes;
        CreationDate = cDate;
    }

    public String getAccessZoneId() {
        return AccessZoneId;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public VisitorIncludes getIncludes() {
        return Includes;
    }

    public Paging getPaging() {
        return Paging;
    }

    public List<String> getReaderIds() {
        return ReaderIds;
    }

    public void setAccessZoneId(String accessZoneId) {
        AccessZoneId = accessZoneId;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    public void setIncludes(VisitorIncludes includes) {
        Includes = includes;
    }

    public void setPaging(Paging paging) {
        Paging = paging;
    }

    public void setReaderIds(List<String> readerIds) {
        ReaderIds = readerIds;
    }
}
