/*
 * Holds one access zone as Gson reads it from JSON: id, code, name, number, its occupancy, its
 * readers and two selection flags. The flags are separate, so a zone can be selected under one and
 * not the other. Both can be changed after parsing.
 */
package com.renvanor.infoplay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccessZone {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("occupancy")
    @Expose
    private Occupancy occupancy;
    /**
     * No default value, so this is null when the JSON lacks "readers". getReaders returns the list
     * itself.
     */
    @SerializedName("readers")
    @Expose
    private List<Readers> readers;
    @SerializedName("isSelected")
    @Expose
    private boolean selected;
    /**
     * Read from "isSelectedForVisitor" and independent of selected. Changing one never changes the
     * other.
     */
    @SerializedName("isSelectedForVisitor")
    @Expose
    private boolean selectedForVisitor;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public Occupancy getOccupancy() {
        return occupancy;
    }

    public List<Readers> getReaders() {
        return readers;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSelectedForVisitor() {
        return selectedForVisitor;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedForVisitor(boolean selectedForVisitor) {
        this.selectedForVisitor = selectedForVisitor;
    }
}
