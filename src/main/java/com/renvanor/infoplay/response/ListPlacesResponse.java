/*
 * Holds places under string keys and moves them to and from JSON with Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.renvanor.infoplay.database.PlaceData;

import java.util.HashMap;

public class ListPlacesResponse {

    /**
     * With no SerializedName, the JSON key is the field name placeMap, and each member of that
     * object becomes one map entry; the field is null until it is set or parsed.
     */
    private HashMap<String, PlaceData> placeMap;

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ListPlacesResponse.class);
    }

    public HashMap<String, PlaceData> getPlaceMap() {
        return placeMap;
    }

    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setPlaceMap(HashMap<String, PlaceData> placeMap) {
        this.placeMap = placeMap;
    }
}
