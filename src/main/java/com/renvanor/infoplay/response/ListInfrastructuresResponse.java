/*
 * Reads the infrastructures array of a reply into a list and writes it back to JSON with Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Infrastructure;

import java.util.ArrayList;
import java.util.List;

public class ListInfrastructuresResponse {

    /**
     * Starts as an empty list, which Gson keeps when the infrastructures key is absent from the
     * reply.
     */
    @SerializedName("infrastructures")
    @Expose
    private List<Infrastructure> infrastructures = new ArrayList<Infrastructure>();

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ListInfrastructuresResponse.class);
    }

    public List<Infrastructure> getInfrastructures() {
        return infrastructures;
    }

    /**
     * The output uses the same infrastructures key that parse reads, so the text can be parsed
     * again by this class.
     */
    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setInfrastructures(List<Infrastructure> infrastructures) {
        this.infrastructures = infrastructures;
    }
}
