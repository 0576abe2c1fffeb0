/*
 * Joins the Gson-bound fields of a visitor check result (id, type, reader, subscription, validity,
 * visitor and creation date) with three fields set only in code: a Date, a raw custom-data JSON
 * string and a parsed InfoPlayCustomData. These three carry no Expose, so a Gson built to require
 * Expose neither reads nor writes them. The subscription, validEntry and creationDate fields have
 * getters but no setters, and $type has neither, so they are filled only by deserialization.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.response.GetCustomDataResponse;

import java.util.Date;

public class VisInfoResult {

    @SerializedName("$type")
    @Expose
    private String $type;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("reader")
    @Expose
    private VisInfoReader reader;
    @SerializedName("subscription")
    @Expose
    private Subscription subscription;
    /**
     * This is a boxed Boolean, so getValidEntry returns null when the key is absent, and unboxing
     * that result directly throws NullPointerException.
     */
    @SerializedName("validEntry")
    @Expose
    private Boolean validEntry;
    @SerializedName("visitor")
    @Expose
    private Visitor visitor;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    private Date currentTime;
    /**
     * This field is stored independently of infoPlayCustomData; setting one does not update the
     * other.
     */
    private String customDataJson;
    private GetCustomDataResponse.InfoPlayCustomData infoPlayCustomData;

    public String getCreationDate() {
        return creationDate;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public String getCustomDataJson() {
        return customDataJson;
    }

    public String getId() {
        return id;
    }

    public GetCustomDataResponse.InfoPlayCustomData getInfoPlayCustomData() {
        return infoPlayCustomData;
    }

    public VisInfoReader getReader() {
        return reader;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public Boolean getValidEntry() {
        return validEntry;
    }

    public Visitor getVisitor() {
        return visitor;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public void setCustomDataJson(String customDataJson) {
        this.customDataJson = customDataJson;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfoPlayCustomData(GetCustomDataResponse.InfoPlayCustomData infoPlayCustomData) {
        this.infoPlayCustomData = infoPlayCustomData;
    }

    public void setReader(VisInfoReader reader) {
        this.reader = reader;
    }

    public void setVisitor(Visitor visitor) {
        this.visitor = visitor;
    }
}
