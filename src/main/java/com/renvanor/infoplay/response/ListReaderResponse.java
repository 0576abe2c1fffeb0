/*
 * Holds lists of readers grouped under string keys and converts them to and from JSON with Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.renvanor.infoplay.database.ReaderData;

import java.util.ArrayList;
import java.util.HashMap;

public class ListReaderResponse {

    /**
     * The JSON key is readerMap, and each value must be a JSON array of reader records; the field
     * stays null when the key is absent.
     */
    private HashMap<String, ArrayList<ReaderData>> readerMap;

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, ListReaderResponse.class);
    }

    public HashMap<String, ArrayList<ReaderData>> getReaderMap() {
        return readerMap;
    }

    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setReaderMap(HashMap<String, ArrayList<ReaderData>> readerMap) {
        this.readerMap = readerMap;
    }
}
