/*
 * Has the same shape as VisitorInfoPreference but sits separately in Configurations under
 * zoneSummaryPreference: zone id strings plus a free-form preference map, with pass-through
 * accessors.
 */
package com.renvanor.infoplay.entities.configuration;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneSummaryPreference {

    public ArrayList<String> zoneId;
    public HashMap<String, Object> preferencesMap;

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
