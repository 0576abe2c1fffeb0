/*
 * Gson binding for a reader object with the keys "$type", "id" and "name", each with a plain
 * getter and setter and no other logic.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisInfoReader {

    @SerializedName("$type")
    @Expose
    private String $type;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String get$type() {
        return $type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void set$type(String $type) {
        this.$type = $type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
