/*
 * Reads the reservationActivities array into activity entities and writes the object back to JSON
 * with Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Activity;

import java.util.ArrayList;
import java.util.List;

public class ListActivityResponse {

    /**
     * The field and getter names differ from the key, and only the annotation links them.
     */
    @SerializedName("reservationActivities")
    @Expose
    private List<Activity> activities = new ArrayList<Activity>();

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ListActivityResponse.class);
    }

    /**
     * Returns the live list, so changes made by callers show up in a later getStringFormat call.
     */
    public List<Activity> getActivityData() {
        return activities;
    }

    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }
}
