/*
 * Holds a booking display filter: lists of activity and place id strings plus a free-form map of
 * extra preference values, with getters and setters that store and return the given references
 * without copying.
 */
package com.renvanor.infoplay.entities.configuration;

import java.util.ArrayList;
import java.util.HashMap;

public class BookingPreference {

    public ArrayList<String> activitiesId;
    public ArrayList<String> placeId;
    /**
     * When filled by Configurations.parse through Gson, JSON numbers in this map arrive as Double
     * and nested objects as maps.
     */
    public HashMap<String,Object> preferencesMap;


    public ArrayList<String> getActivitiesId() {
        return activitiesId;
    }

    public ArrayList<String> getPlaceId() {
        return placeId;
    }

    public HashMap<String, Object> getpreferencesMap() {
        return preferencesMap;
    }

    public void setActivitiesId(ArrayList<String> activitiesId) {
        this.activitiesId = activitiesId;
    }

    public void setPlaceId(ArrayList<String> placeId) {
        this.placeId = placeId;
    }

    public void setPreferencesMap(HashMap<String, Object> preferencesMap) {
        this.preferencesMap = preferencesMap;
    }
}
