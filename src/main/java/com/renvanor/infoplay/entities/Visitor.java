package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Visitor {

    /**
     * Visitor as returned in JSON. "$type" is mapped verbatim.
     */
    @SerializedName("$type")
    @Expose
    private String $type;
    /**
     * Raw string from the JSON, not parsed into a date.
     */
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    /**
     * Integer wrapper holding a numeric code. It is null when absent, and unboxing that null
     * throws NullPointerException.
     */
    @SerializedName("gender")
    @Expose
    private Integer gender;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Nested Name object, not a plain string.
     */
    @SerializedName("name")
    @Expose
    private Name name;

    /**
     * @return The $type
     */
    public String get$type() {
        return $type;
    }

    /**
     * @return The dateOfBirth
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * @return The gender
     */
    public Integer getGender() {
        return gender;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The name
     */
    public Name getName() {
        return name;
    }

    /**
     * @param $type The $type
     */
    public void set$type(String $type) {
        this.$type = $type;
    }

    /**
     * @param dateOfBirth The dateOfBirth
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * @param gender The gender
     */
    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param name The name
     */
    public void setName(Name name) {
        this.name = name;
    }
}
