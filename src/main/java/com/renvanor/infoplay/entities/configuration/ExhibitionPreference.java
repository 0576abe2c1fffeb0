/*
 * Holds the exhibition display filter as three lists of id strings, by exhibition, type and target
 * group, plus a map of extra preference values; the accessors store and return the given
 * references without copying.
 */
package com.renvanor.infoplay.entities.configuration;

import java.util.ArrayList;
import java.util.HashMap;

public class ExhibitionPreference {
    /**
     * These public fields act as Gson keys when nested in Configurations, so their names must
     * match the JSON.
     */
    public ArrayList<String> exhibitionId;
    public ArrayList<String> exhibitionTypeId;
    public ArrayList<String> exhibitionTargetGroupId;
    public HashMap<String, Object> preferencesMap;

    public ArrayList<String> getExhibitionId() {
        return exhibitionId;
    }

    public ArrayList<String> getExhibitionTargetGroupId() {
        return exhibitionTargetGroupId;
    }

    public ArrayList<String> getExhibitionTypeId() {
        return exhibitionTypeId;
    }

    public HashMap<String, Object> getpreferencesMap() {
        return preferencesMap;
    }

    public void setExhibitionId(ArrayList<String> exhibitionId) {
        this.exhibitionId = exhibitionId;
    }

    public void setExhibitionTargetGroupId(ArrayList<String> exhibitionTargetGroupId) {
        this.exhibitionTargetGroupId = exhibitionTargetGroupId;
    }

    public void setExhibitionTypeId(ArrayList<String> exhibitionTypeId) {
        this.exhibitionTypeId = exhibitionTypeId;
    }

    public void setPreferencesMap(HashMap<String, Object> preferencesMap) {
        this.preferencesMap = preferencesMap;
    }
}
