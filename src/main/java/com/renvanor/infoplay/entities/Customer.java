package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer {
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
