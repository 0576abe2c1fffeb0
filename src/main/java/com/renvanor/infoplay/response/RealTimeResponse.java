/*
 * Parses one real-time notification holding log, reader, subscription and type identifiers plus a
 * new-reservation flag, using Gson with capitalized keys.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RealTimeResponse {

    @SerializedName("LogId")
    @Expose
    private String logId;
    /**
     * Primitive, so a notification without NewReservation reads as false.
     */
    @SerializedName("NewReservation")
    @Expose
    private boolean newReservation;
    @SerializedName("ReaderId")
    @Expose
    private String readerId;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("Type")
    @Expose
    private String type;

    /**
     * Returns Object, which callers cast to RealTimeResponse; the result is null for an empty
     * string, and malformed JSON throws.
     */
    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, RealTimeResponse.class);
    }

    public String getLogId() {
        return logId;
    }

    public String getReaderId() {
        return readerId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getType() {
        return type;
    }

    public boolean isNewReservation() {
        return newReservation;
    }

}
