/*
 * Gson mapping of an employee's name as first, middle and last parts plus initials, each a string
 * under the JSON key of the same name.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Uses the same four keys as Name but has no $type field and does not implement Serializable, so
 * it cannot stand in where Java serialization of the name is needed.
 */
public class EmployeeName {
    @Expose
    @SerializedName("first")
    private String first;
    @Expose
    @SerializedName("initials")
    private String initials;
    @Expose
    @SerializedName("last")
    private String last;
    @Expose
    @SerializedName("middle")
    private String middle;


    public String getFirst() {
        return first;
    }

    public String getInitials() {
        return initials;
    }

    public String getLast() {
        return last;
    }

    public String getMiddle() {
        return middle;
    }


    public void setFirst(String first){
        this.first = first;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setLast(String last ){
        this.last = last;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }
}
