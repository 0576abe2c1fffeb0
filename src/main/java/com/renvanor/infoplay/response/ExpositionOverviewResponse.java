/*
 * Holds the validation results for exposition subscription items and moves them to and from JSON
 * with Gson. parse builds the object from a reply, getStringFormat turns it back into text under
 * the same key, and the setter replaces the whole list at once.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ValidateExpositionSubscriptionItemResult;

import java.util.ArrayList;
import java.util.List;

public class ExpositionOverviewResponse {

    /**
     * The JSON key is singular while the field holds a list, so Gson expects a JSON array under
     * it.
     */
    @SerializedName("validateExpositionSubscriptionItemResult")
    @Expose
    private List<ValidateExpositionSubscriptionItemResult> validateExpositionSubscriptionItemResults = new ArrayList<ValidateExpositionSubscriptionItemResult>();

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ExpositionOverviewResponse.class);
    }

    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Returns the live list, so edits made by callers change what getStringFormat writes.
     */
    public List<ValidateExpositionSubscriptionItemResult> getValidateExpoSbcrItemResult() {
        return validateExpositionSubscriptionItemResults;
    }

    public void setValidateExpositionSubscriptionItemResults(List<ValidateExpositionSubscriptionItemResult> validateExpositionSubscriptionItemResults) {
        this.validateExpositionSubscriptionItemResults = validateExpositionSubscriptionItemResults;
    }
}
