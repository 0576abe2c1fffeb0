/*
 * Parses the reservations array of a reply into a list of reservation entities with Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Reservation;

import java.util.ArrayList;
import java.util.List;

public class FindReservationResponse {

    /**
     * Initialized empty so that getReserv does not return null when the key is missing; with no
     * setter, only parsing fills it.
     */
    @SerializedName("reservations")
    @Expose
    private List<Reservation> reserv = new ArrayList<Reservation>();

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, FindReservationResponse.class);
    }

    public List<Reservation> getReserv() {
        return reserv;
    }
}
