/*
 * Reads a configuration reply made of result, succes and message keys into one object using Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ConfigurationEntity;

public class ConfigurationResponse {

    /**
     * The JSON key result fills this entity, while the succes flag lands in the field named
     * result.
     */
    @SerializedName("result")
    private ConfigurationEntity data;

    @SerializedName("succes")
    Boolean result;

    @SerializedName("message")
    String message;

    /**
     * Returns Object, so callers must cast to ConfigurationResponse; Gson returns null for an
     * empty string and throws on malformed JSON.
     */
    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ConfigurationResponse.class);
    }

    public ConfigurationEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getResult() {
        return result;
    }
}
