/*
 * Holds the visitor info screen's settings: a list of zone id strings and a map of extra
 * preference values, reachable directly or through getters and setters that pass the references
 * through.
 */
package com.renvanor.infoplay.entities.configuration;

import java.util.ArrayList;
import java.util.HashMap;

public class VisitorInfoPreference {

    public ArrayList<String> zoneId;
    public HashMap<String,Object> preferencesMap;

    public ArrayList<String> getZoneId() {
        return zoneId;
    }

    public HashMap<String, Object> getpreferencesMap() {
        return preferencesMap;
    }

    public void setPreferencesMap(HashMap<String, Object> preferencesMap) {
        this.preferencesMap = preferencesMap;
    }

    public void setZoneId(ArrayList<String> zoneId) {
        this.zoneId = zoneId;
    }
}
