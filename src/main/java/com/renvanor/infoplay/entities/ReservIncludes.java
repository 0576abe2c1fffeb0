/*
 * Gson request options of seventeen Boolean flags that choose what a reservation query returns.
 * They cover the kinds of reservation (optional, single, in list, series, deleted), linked
 * information (customer, place, infrastructure, activity, subsidy, contacts), images, and
 * dressing-room handling. The constructor sets them all once, and there are no setters or getters,
 * so the object is only built and serialised. The Java field names are abbreviations, and
 * @SerializedName supplies the full JSON keys.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReservIncludes {
    @Expose
    @SerializedName("OptionalReservations")
    private Boolean optionReserv;
    @Expose
    @SerializedName("SingleReservations")
    private Boolean singleReserv;
    @Expose
    @SerializedName("ReservationsInList")
    private Boolean reservInList;
    @Expose
    @SerializedName("SerieReservations")
    private Boolean seriesReserv;
    @Expose
    @SerializedName("DeletedReservations")
    private Boolean deleteReserv;
    @Expose
    @SerializedName("CustomerInfo")
    private Boolean custInfo;
    @Expose
    @SerializedName("PlaceInfo")
    private Boolean placeInfo;
    @Expose
    @SerializedName("InfrastructureInfo")
    private Boolean infraInfo;
    @Expose
    @SerializedName("ReservationActivityInfo")
    private Boolean reservActInfo;
    @Expose
    @SerializedName("ReservedPlaces")
    private Boolean reservPlace;
    @Expose
    @SerializedName("IncludeImage")
    private Boolean incImage;
    @Expose
    @SerializedName("IncludeImageUrl")
    private Boolean incImageUrl;
    /**
     * cont is written under the JSON key Contacts.
     */
    @Expose
    @SerializedName("Contacts")
    private Boolean cont;
    @Expose
    @SerializedName("SubsidyInfo")
    private Boolean subsidyInfo;
    /**
     * The child and main dressing-room flags are separate keys, and each is set independently of
     * the other.
     */
    @Expose
    @SerializedName("DressingRoomAsChildReservation")
    private Boolean dressingRoomAsChildReservation;
    @Expose
    @SerializedName("DressingRoomAsMainReservation")
    private Boolean dressingRoomAsMainReservation;
    @Expose
    @SerializedName("PersonImageUrl")
    private Boolean personImageUrl;

    /**
     * All seventeen arguments are boolean, so only position tells them apart: the fifth sets
     * DeletedReservations, the tenth ReservedPlaces, the thirteenth Contacts, and the last
     * PersonImageUrl. Autoboxing means no field is null, so every key is written.
     */
    public ReservIncludes( boolean optionReserv, boolean singleReserv, boolean reservInList,
                           boolean seriesReserv, boolean deleteReserv, boolean custInfo,
                           boolean placeInfo, boolean infraInfo, boolean reservActInfo,
                           boolean reservPlace, boolean incImage, boolean incImageUrl, boolean cont,
                           boolean subsidyInfo, boolean dressingRoomAsChildReservation,
                           boolean dressingRoomAsMainReservation, boolean personImageUrl)
    {
        this.optionReserv = optionReserv;
        this.singleReserv = singleReserv;
        this.reservInList = reservInList;
        this.seriesReserv = seriesReserv;
        this.deleteReserv = deleteReserv;
        this.custInfo = custInfo;
        this.placeInfo = placeInfo;
        this.infraInfo = infraInfo;
        this.reservActInfo = reservActInfo;
        this.reservPlace = reservPlace;
        this.incImage = incImage;
        this.incImageUrl = incImageUrl;
        this.cont = cont;
        this.subsidyInfo = subsidyInfo;
        this.dressingRoomAsChildReservation = dressingRoomAsChildReservation;
        this.dressingRoomAsMainReservation = dressingRoomAsMainReservation;
        this.personImageUrl = personImageUrl;
    }


}
