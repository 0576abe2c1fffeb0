/*
 * Holds one activity as Gson reads it from JSON: id, name, description and a selection flag. Once
 * parsed, only the flag can change, through setSelected. The class is Serializable, so an instance
 * can also go through Java serialization.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Activity implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Read from the JSON key "isSelected". If Gson serializes the object again, a value changed
     * through setSelected is written back under that same key.
     */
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
