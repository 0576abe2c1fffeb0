/*
 * Unwraps the result object of a login reply into its data holder using Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("result")
    @Expose
    private LoginResponseData data;

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, LoginResponse.class);
    }

    /**
     * The getter name differs from the field, and it returns null when the reply has no result
     * key.
     */
    public LoginResponseData getAuthenticateEmployeeResult() {
        return data;
    }
}
