/*
 * Serializable Gson mapping of a person's name as first, middle and last parts, initials and a
 * $type string, each with a getter and setter.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Customer holds a Name and is itself Serializable, so Name must stay Serializable for a Customer
 * to pass through Java serialization.
 */
public class Name implements Serializable {
    /**
     * $type is a legal Java identifier, so the field and its JSON key share the same name.
     */
    @Expose
    @SerializedName("$type")
    private String $type;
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

    public String get$type() {
        return $type;
    }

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


    public void set$type(String type){
        $type = type;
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
