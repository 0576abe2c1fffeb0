/*
 * Maps the types array of a reply to exposition types and can write itself back to JSON with Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ExpositionType;

import java.util.ArrayList;
import java.util.List;

public class ExpositionTypeResponse {

    /**
     * The field name differs from the key types, and only the annotation ties them together, so
     * changing the annotation breaks parsing.
     */
    @SerializedName("types")
    @Expose
    private List<ExpositionType> expositionTypes = new ArrayList<ExpositionType>();

    /**
     * Returns Object, which callers cast; the result is null when the input string is empty.
     */
    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ExpositionTypeResponse.class);
    }

    public List<ExpositionType> getExpositionTypes() {
        return expositionTypes;
    }

    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setExpositionTypes(List<ExpositionType> expositionTypes) {
        this.expositionTypes = expositionTypes;
    }
}
