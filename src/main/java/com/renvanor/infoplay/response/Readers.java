/*
 * Pairs a reader object with an integer type code, both read by Gson from the reader and type
 * keys.
 */
package com.renvanor.infoplay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Readers {

    @SerializedName("reader")
    @Expose
    private Reader reader;
    /**
     * Boxed Integer, so an absent type stays null rather than 0.
     */
    @SerializedName("type")
    @Expose
    private Integer type;

    public Reader getReader() {
        return reader;
    }

    public Integer getType() {
        return type;
    }

    public void setReader(Reader reader) {
        this.reader = reader;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
