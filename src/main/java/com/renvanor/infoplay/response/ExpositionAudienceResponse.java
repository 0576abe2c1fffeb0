/*
 * Parses a reply's audiences array and serializes it back to text, creating a fresh Gson instance
 * on each call.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Audiences;

import java.util.ArrayList;
import java.util.List;

public class ExpositionAudienceResponse {

    /**
     * Starts as an empty list, which Gson keeps when the key is absent because the no-arg
     * constructor runs first.
     */
    @SerializedName("audiences")
    @Expose
    private List<Audiences> audiences = new ArrayList<Audiences>();

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ExpositionAudienceResponse.class);
    }

    public List<Audiences> getAudiences() {
        return audiences;
    }

    /**
     * The output uses the same audiences key that parse reads, so the text can be parsed again by
     * this class.
     */
    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setAudiences(List<Audiences> audiences) {
        this.audiences = audiences;
    }
}
