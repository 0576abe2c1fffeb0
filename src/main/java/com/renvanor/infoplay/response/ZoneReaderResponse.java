package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The access zones with their readers and occupancy, as FindAccessZones answers and as the zone
 * cache file keeps them.
 */
public class ZoneReaderResponse {

    @SerializedName("accessZones")
    @Expose
    private List<AccessZone> accessZones = new ArrayList<AccessZone>();

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ZoneReaderResponse.class);
    }

    public List<AccessZone> getAccessZones() {
        return accessZones;
    }

    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setAccessZones(List<AccessZone> accessZones) {
        this.accessZones = accessZones;
    }
}
