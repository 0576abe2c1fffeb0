/*
 * Gson request options for an employee lookup, made of two primitive flags, includeImage and
 * includeImageSpecified.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Primitive booleans are never null, so both keys are always written, and each is false until set.
 */
public class FindEmployeeIncludes {
    @Expose
    @SerializedName("includeImage")
    private boolean includeImage;
    @Expose
    @SerializedName("includeImageSpecified")
    private boolean includeImageSpecified;


    public FindEmployeeIncludes(){

    }

    public void setIncludeImage(boolean includeImage) {
        this.includeImage = includeImage;
    }

    public void setIncludeImageSpecified(boolean includeImageSpecified) {
        this.includeImageSpecified = includeImageSpecified;
    }
}
