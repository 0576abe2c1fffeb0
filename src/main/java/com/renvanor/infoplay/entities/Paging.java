/*
 * Gson request paging with PageIndex and PageSize; the Integer wrappers let either one be null,
 * and a default Gson then omits it from the JSON.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paging {
    @Expose
    @SerializedName("PageIndex")
    private Integer PageIndex;
    @Expose
    @SerializedName("PageSize")
    private Integer PageSize;


    public Paging(Integer PageIndex, Integer PageSize)
    {
        this.PageIndex = PageIndex;
        this.PageSize = PageSize;
    }
}
