/*
 * Holds labels and visitor counts for one zone, fixed at construction, plus a selection flag,
 * which is the only value that can change afterwards. No method compares the counts with the
 * limits; the getters return the raw ints as given.
 */
package com.renvanor.infoplay.entities;

import java.io.Serializable;

public class ZoneSummaryData implements Serializable {

    /**
     * Starts false, and only setSelected changes it, independently of the constructor.
     */
    private boolean isSelected = false;

    private String zoneCode;
    private int maxVisitors;
    private int maxVisitorsPerDay;
    private int visitorsToday;
    private int visitorsCurrent;
    private String zoneDescription;
    private String zoneNumber;

    /**
     * Parameter order is code, description, number, then max visitors, max per day, visitors today
     * and current visitors. The four ints share one type, so a swapped pair compiles but stores
     * the counts in the wrong fields.
     */
    public ZoneSummaryData(String zoneCode, String zoneDesc, String zoneNumber, int maxV, int maxVPD, int visitorsToday, int visitorsCurrent) {
        this.zoneCode = zoneCode;
        this.maxVisitors = maxV;
        this.maxVisitorsPerDay = maxVPD;
        this.visitorsToday = visitorsToday;
        this.visitorsCurrent = visitorsCurrent;
        zoneDescription = zoneDesc;
        this.zoneNumber = zoneNumber;
    }

    public int getMaxVisitors() {
        return maxVisitors;
    }

    public int getMaxVisitorsPerDay() {
        return maxVisitorsPerDay;
    }

    public int getVisitorsCurrent() {
        return visitorsCurrent;
    }

    public int getVisitorsToday() {
        return visitorsToday;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public String getZoneDescription() {
        return zoneDescription;
    }

    public String getZoneNumber() {
        return zoneNumber;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean mSelected) {
        isSelected = mSelected;
    }
}
