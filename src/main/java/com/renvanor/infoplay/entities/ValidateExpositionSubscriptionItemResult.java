/*
 * Gson result type for an exposition, holding its code, id and name plus lists of Periods and
 * Price. Both lists start as empty ArrayLists, so when Gson builds the object through the implicit
 * no-argument constructor and the JSON lacks a key, the matching getter returns an empty list
 * rather than null. Getters and setters pass references through without copying.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ValidateExpositionSubscriptionItemResult {

    @SerializedName("expositionCode")
    @Expose
    private String expositionCode;
    @SerializedName("expositionId")
    @Expose
    private String expositionId;
    @SerializedName("expositionName")
    @Expose
    private String expositionName;
    /**
     * Starts empty, so getPeriods returns an empty list instead of null unless setPeriods stores
     * null.
     */
    @SerializedName("periods")
    @Expose
    private ArrayList<Periods> periods = new ArrayList<Periods>();
    @SerializedName("prices")
    @Expose
    private ArrayList<Price> prices = new ArrayList<Price>();

    /**
     * @return The expositionCode
     */
    public String getExpositionCode() {
        return expositionCode;
    }

    /**
     * @return The expositionId
     */
    public String getExpositionId() {
        return expositionId;
    }

    /**
     * @return The expositionName
     */
    public String getExpositionName() {
        return expositionName;
    }

    /**
     * @return The periods
     */
    public ArrayList<Periods> getPeriods() {
        // Returns the stored list itself, so changes made by a caller show up in this object.
        return periods;
    }

    /**
     * @return The prices
     */
    public ArrayList<Price> getPrices() {
        // Returns the stored list itself, like getPeriods.
        return prices;
    }

    /**
     * @param expositionCode The expositionCode
     */
    public void setExpositionCode(String expositionCode) {
        this.expositionCode = expositionCode;
    }

    /**
     * @param expositionId The expositionId
     */
    public void setExpositionId(String expositionId) {
        this.expositionId = expositionId;
    }

    /**
     * @param expositionName The expositionName
     */
    public void setExpositionName(String expositionName) {
        this.expositionName = expositionName;
    }

    /**
     * @param periods The periods
     */
    public void setPeriods(ArrayList<Periods> periods) {
        // Replaces the list reference without copying; a null argument is stored as given.
        this.periods = periods;
    }

    /**
     * @param prices The prices
     */
    public void setPrices(ArrayList<Price> prices) {
        // Replaces the list reference without copying, like setPeriods.
        this.prices = prices;
    }

}
