/*
 * Six Boolean flags that Gson writes under capitalized keys such as "VisitorName" and "ArticleId".
 * All six are given at construction and can be changed by setters. Because the fields are boxed, a
 * flag may be null, and Gson with its default settings leaves null fields out of the JSON it
 * writes, so a null flag is omitted rather than sent as false.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorIncludes {

    @SerializedName("VisitorName")
    @Expose
    private Boolean VisitorName;
    @SerializedName("VisitorId")
    @Expose
    private Boolean VisitorId;
    @SerializedName("VisitorGender")
    @Expose
    private Boolean VisitorGender;
    @SerializedName("VisitorDateOfBirth")
    @Expose
    private Boolean VisitorDateOfBirth;
    @SerializedName("SubscriptionName")
    @Expose
    private Boolean SubscriptionName;
    @SerializedName("ArticleId")
    @Expose
    private Boolean ArticleId;

    /**
     * Parameter order is name, id, gender, date of birth, subscription name, article id; all six
     * share one type, so a swapped pair compiles without error.
     */
    public VisitorIncludes(Boolean VisitorName, Boolean VisitorId, Boolean VisitorGender, Boolean VisitorDateOfBirth, Boolean SubscriptionName, Boolean ArticleId) {
        this.VisitorName = VisitorName;
        this.VisitorId = VisitorId;
        this.VisitorGender = VisitorGender;
        this.VisitorDateOfBirth = VisitorDateOfBirth;
        this.SubscriptionName = SubscriptionName;
        this.ArticleId = ArticleId;
    }

    /**
     * The field names start with a capital letter and match their JSON keys, while the setter
     * parameters use shorter names.
     */
    public Boolean getArticleId() {
        return ArticleId;
    }

    public Boolean getSubscriptionName() {
        return SubscriptionName;
    }

    public Boolean getVisitorDateOfBirth() {
        return VisitorDateOfBirth;
    }

    public Boolean getVisitorGender() {
        return VisitorGender;
    }

    public Boolean getVisitorId() {
        return VisitorId;
    }

    public Boolean getVisitorName() {
        return VisitorName;
    }

    /**
     * No this prefix is needed because the parameter name differs in case from the field
     * ArticleId.
     */
    public void setArticleId(Boolean articleId) {
        ArticleId = articleId;
    }

    public void setSubscriptionName(Boolean sub) {
        SubscriptionName = sub;
    }

    public void setVisitorDateOfBirth(Boolean vdob) {
        VisitorDateOfBirth = vdob;
    }

    public void setVisitorGender(Boolean vg) {
        VisitorGender = vg;
    }

    public void setVisitorId(Boolean i) {
        VisitorId = i;
    }

    public void setVisitorName(Boolean vn) {
        VisitorName = vn;
    }
}
