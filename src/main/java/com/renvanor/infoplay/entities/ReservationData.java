/*
 * Holds the display and scheduling details of one booking as Strings and booleans. They are filled
 * either by the nine-argument constructor or by setters, most of which return this so calls can be
 * chained; setCurrent, setDisplayDate and setDisplayTime return void and so end a chain. Every
 * getter returns its stored field unchanged, and no field is derived from another. Java
 * serialization writes the whole object, including the dressing-room list, which works only if
 * each Reservation in it is serializable at run time.
 */
package com.renvanor.infoplay.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ReservationData implements Serializable {

    private String bookingDescription;
    private String displayDate;
    private String displayTime;
    private String imageUrl;
    private String infrastructureDesc;
    /**
     * Read through isCurrent() and written through setCurrent, which, unlike most setters here,
     * returns void.
     */
    private boolean isCurrent;
    private String placeDesc;
    private String reservationId;
    private String activityName;
    private String activityDescription;
    private String timeFrom;
    private String timeTo;
    /**
     * This field is reached through getInfrastructure and setInfrastructure, not through accessors
     * named after the field.
     */
    private String infrastructureCode;
    /**
     * This field is reached through getPlace and setPlace.
     */
    private String placeCode;
    private String customerName;
    /**
     * This field is read through getIsDress and written through setDressingRoom.
     */
    private boolean isDressingRoom;
    /**
     * Kept by reference, so the caller's list and the getter's result are the same object.
     * Serializing this object also serializes each Reservation in it.
     */
    private ArrayList<Reservation> dressingRoomReservations;

    /**
     * Leaves every reference field null and both booleans false, so each getter returns null or
     * false until the matching setter runs.
     */
    public ReservationData() {

    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getBookingDescription() {
        return bookingDescription;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object; it is null when never set.
     */
    public ArrayList<Reservation> getDressingRoomReservations() {
        return dressingRoomReservations;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInfrastructure() {
        return infrastructureCode;
    }

    public String getInfrastructureDesc() {
        return infrastructureDesc;
    }

    public boolean getIsDress() {
        return isDressingRoom;
    }

    public String getPlace() {
        return placeCode;
    }

    public String getPlaceDesc() {
        return placeDesc;
    }

    public String getReservationId() {
        return reservationId;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public ReservationData setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
        return this;
    }

    public ReservationData setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public ReservationData setBookingDescription(String bookingDescription) {
        this.bookingDescription = bookingDescription;
        return this;
    }

    /**
     * Returns void, so a chain of setters must end before this call.
     */
    public void setCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public ReservationData setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    /**
     * Returns void like setCurrent, so it cannot sit inside a chained call.
     */
    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public ReservationData setDressingRoom(boolean isDressingRoom) {
        this.isDressingRoom = isDressingRoom;
        return this;
    }

    /**
     * Stores the given reference without copying; null is accepted and later returned by the
     * getter.
     */
    public ReservationData setDressingRoomReservations(ArrayList<Reservation> dressingRoomReservations) {
        this.dressingRoomReservations = dressingRoomReservations;
        return this;
    }

    public ReservationData setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ReservationData setInfrastructure(String infrastructureCode) {
        this.infrastructureCode = infrastructureCode;
        return this;
    }

    public ReservationData setInfrastructureDesc(String infrastructureDesc) {
        this.infrastructureDesc = infrastructureDesc;
        return this;
    }

    public ReservationData setPlace(String placeCode) {
        this.placeCode = placeCode;
        return this;
    }

    public ReservationData setPlaceDesc(String placeDesc) {
        this.placeDesc = placeDesc;
        return this;
    }

    public ReservationData setReservationId(String reservationId) {
        this.reservationId = reservationId;
        return this;
    }

    public ReservationData setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
        return this;
    }

    public ReservationData setTimeTo(String timeTo) {
        this.timeTo = timeTo;
        return this;
    }

    /**
     * Sets the nine scheduling fields only; bookingDescription, displayDate, displayTime,
     * imageUrl, infrastructureDesc, placeDesc, reservationId and isCurrent keep their defaults
     * (null or false) until set separately.
     */
    public ReservationData(String activityName, String activityDescription, String timeFrom, String timeTo, String infrastructureCode, String placeCode, String customerName, boolean isDressingRoom, ArrayList<Reservation> dressingRoomReservations) {
        this.activityName = activityName;
        this.activityDescription = activityDescription;
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.infrastructureCode = infrastructureCode;
        this.placeCode = placeCode;
        this.customerName = customerName;
        this.isDressingRoom = isDressingRoom;
        this.dressingRoomReservations = dressingRoomReservations;
    }

}
