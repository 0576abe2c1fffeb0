/*
 * Holds one place as Gson reads it from JSON: id, name, description, a dressing-room flag, the
 * activity ids that may be reserved there and a selection flag. It is Serializable like the
 * Infrastructure that holds it.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Place implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("isDressingRoom")
    @Expose
    private boolean dressingRoom;
    /**
     * Unlike Infrastructure's places, this list has no default value, so it is null when the JSON
     * lacks the key. The getter returns the list itself.
     */
    @SerializedName("allowedReservationActivityIds")
    @Expose
    private ArrayList<String> allowedReservationActivityIds;
    @SerializedName("isSelected")
    @Expose
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDressingRoom() {
        return dressingRoom;
    }

    public ArrayList<String> getAllowedReservationActivityIds() {
        return allowedReservationActivityIds;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The name is the one field that can be replaced after parsing. The selection flag here has no
     * setter and keeps its JSON value.
     */
    public void setName(String name) {
        this.name = name;
    }
}
