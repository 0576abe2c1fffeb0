/*
 * Parses a JSON reply into a list of custom field entries, each of which holds only a name.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The names of the custom data fields that GetInfoPlayCustomData fills.
 */
public class GetInfoPlayCustomFieldsResponse {

    /**
     * Empty by default, so a reply without this key gives an empty list rather than null.
     */
    @SerializedName("infoPlayCustomFields")
    @Expose
    private ArrayList<InfoPlayCustomField> infoPlayCustomFields = new ArrayList<InfoPlayCustomField>();

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, GetInfoPlayCustomFieldsResponse.class);
    }

    public ArrayList<InfoPlayCustomField> getInfoPlayCustomFields() {
        return infoPlayCustomFields;
    }

    public static class InfoPlayCustomField {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
