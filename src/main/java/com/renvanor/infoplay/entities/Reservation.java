/*
 * Serializable Gson mapping of one reservation, with its customer, description, start and end
 * times as strings, id, and the linked infrastructure, place and reservation activity. Every value
 * is read through a getter. Only place has a setter, so it is the one value that can be replaced
 * after deserialisation.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Reservation implements Serializable {
    @SerializedName("customer")
    @Expose
    private Customer customer;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A list of the same type, so dressing-room reservations nest and each entry carries its own
     * customer, place and times; it stays null when the key is missing from the JSON.
     */
    @SerializedName("dressingRoomReservations")
    @Expose
    private ArrayList<Reservation> dressingRoomReservations;
    /**
     * The start and end times stay unparsed strings, so callers must parse them before comparing
     * times.
     */
    @SerializedName("endDateTime")
    @Expose
    private String endDateTime;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("infrastructure")
    @Expose
    private Infrastructure infrastructure;
    @SerializedName("place")
    @Expose
    private Place place;
    /**
     * The JSON key is reservationActivity, but the field type is Activity rather than the
     * ReservationActivity class.
     */
    @SerializedName("reservationActivity")
    @Expose
    private Activity reservationActivity;
    @SerializedName("startDateTime")
    @Expose
    private String startDateTime;

    public Customer getCustomer() {
        return customer;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Reservation> getDressingRoomReservations() {
        return dressingRoomReservations;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getId() {
        return id;
    }

    public Infrastructure getInfrastructure() {
        return infrastructure;
    }

    public Place getPlace() {
        return place;
    }

    public Activity getReservationActivity() {
        return reservationActivity;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setPlace(Place place) {
        this.place = place;
    }
}
