/*
 * Serializable Gson mapping of a customer's Name and picture URL, exposed only through getters.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Customer implements Serializable {
    @SerializedName("name")
    @Expose
    private Name name;
    @SerializedName("pictureUrl")
    private String pictureUrl;

    public Name getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
