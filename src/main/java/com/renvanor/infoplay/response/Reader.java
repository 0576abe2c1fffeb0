/*
 * Holds one reader as Gson reads it from JSON: id, short name, description and a selection flag
 * from "isSelected". It has no setters, so every field keeps its parsed value.
 */
package com.renvanor.infoplay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reader {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("shortName")
    @Expose
    private String shortName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("isSelected")
    @Expose
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }
}
