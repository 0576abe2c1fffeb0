/*
 * Reads a log search reply made of a message, a result list and a succes flag using Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.VisInfoResult;

import java.util.ArrayList;
import java.util.List;

public class FindInfoPlayLogsResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private List<VisInfoResult> result = new ArrayList<VisInfoResult>();
    /**
     * Primitive boolean, so a reply without succes parses as false, the opposite default to
     * GetCustomDataResponse.
     */
    @SerializedName("succes")
    @Expose
    private boolean succes;

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, FindInfoPlayLogsResponse.class);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Holds an empty list when result is absent, because Gson runs the no-arg constructor and
     * keeps the initializer.
     */
    public List<VisInfoResult> getResult() {
        return result;
    }

    public boolean isSucces() {
        return succes;
    }

    public void setResult(List<VisInfoResult> result) {
        this.result = result;
    }
}
