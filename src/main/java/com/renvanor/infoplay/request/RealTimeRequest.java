/*
 * Holds the four values of a real-time request so Gson can write them under capitalized keys such
 * as ClientId and ResponseFormate.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RealTimeRequest {

    @SerializedName("ClientId")
    @Expose
    private String clientId;
    @SerializedName("AuthenticationToken")
    @Expose
    private String authenticationToken;
    @SerializedName("ResponseFormate")
    @Expose
    private String responseFormate;
    @SerializedName("Notification")
    @Expose
    private String notification;

    /**
     * All fields are set once here, and with no getters or setters they are read only through Gson
     * reflection when the object is serialized.
     */
    public RealTimeRequest(String clientId, String authenticationToken, String responseFormate, String notification) {
        this.clientId = clientId;
        this.authenticationToken = authenticationToken;
        this.responseFormate = responseFormate;
        this.notification = notification;
    }

}
