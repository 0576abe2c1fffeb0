/*
 * Gson mapping of one time period with from and until strings and a nested Occupancy holding
 * capacity figures, plus a currentStatus int that carries no Gson annotations. from and until stay
 * raw strings, because nothing in this code parses them.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Periods {
    @Expose
    @SerializedName("from")
    private String from;
    @Expose
    @SerializedName("until")
    private String until;
    @Expose
    @SerializedName("occupancy")
    private Occupancy occupancy;

    int currentStatus;

    public int getCurrentStatus() {
        return currentStatus;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Nothing in this class assigns occupancy, so it stays null unless it is filled during
     * deserialisation.
     */
    public Occupancy getOccupancy() {
        return occupancy;
    }

    public String getUntil() {
        return until;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setUntil(String until) {
        this.until = until;
    }

    /**
     * A non-static inner class, so each Occupancy belongs to an enclosing Periods instance.
     */
    public class Occupancy{
        @Expose
        @SerializedName("controlType")
        private int controlType;
        /**
         * controlType, maxVisitorsPerGroup and remaining have no setters, and controlType and
         * maxVisitorsPerGroup have no getters either.
         */
        @Expose
        @SerializedName("current")
        private int current;
        @Expose
        @SerializedName("maxVisitorsPerGroup")
        private int maxVisitorsPerGroup;
        @Expose
        @SerializedName("maximum")
        private int maximum;
        @Expose
        @SerializedName("remaining")
        private int remaining;

        public int getCurrent() {
            return current;
        }

        public int getMaximum() {
            return maximum;
        }

        public int getRemaining() {
            return remaining;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setMaximum(int maximum) {
            this.maximum = maximum;
        }
    }
}
