/*
 * Reads a single success flag from the RESULT key of a device-info logging reply.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogDeviceInfoResponse {

    /**
     * Boxed, so a missing key leaves null, and unboxing that null in a condition throws.
     */
    @SerializedName("RESULT")
    @Expose
    private Boolean IsSuccess;

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, LogDeviceInfoResponse.class);
    }

    public Boolean getIsSuccess() {
        return IsSuccess;
    }
}
