/*
 * Parses the expositions array of a reply into a list and serializes it back, creating a new Gson
 * instance per call.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Exposition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also requires each Exposition element in the list to be
 * serializable.
 */
public class ListExpositionResponse implements Serializable {

    @SerializedName("expositions")
    @Expose
    private List<Exposition> exposition = new ArrayList<Exposition>();

    /**
     * Returns Object, so callers cast the result to ListExpositionResponse.
     */
    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ListExpositionResponse.class);
    }

    public List<Exposition> getExposition() {
        return exposition;
    }

    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setExposition(List<Exposition> exposition) {
        this.exposition = exposition;
    }
}
