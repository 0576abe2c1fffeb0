/*
 * Holds visitor counts and limits, set once through the constructor and exposed only through
 * getters.
 */
package com.renvanor.infoplay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Occupancy {

    /**
     * The limits and counts are boxed Integers, so any of them may be null and callers must check
     * before doing arithmetic.
     */
    @SerializedName("maxVisitors")
    @Expose
    private Integer maxVisitors;
    @SerializedName("maxVisitorsPerDay")
    @Expose
    private Integer maxVisitorsPerDay;
    @SerializedName("visitorsToday")
    @Expose
    private Integer visitorsToday;
    @SerializedName("visitorsCurrent")
    @Expose
    private Integer visitorsCurrent;

    /**
     * The arguments run limit, daily limit, today's count, then current count; since all four are
     * Integer, a swapped order still compiles.
     */
    public Occupancy(Integer maxVisitors, Integer maxVisitorsPerDay, Integer visitorsToday, Integer visitorsCurrent) {
        this.maxVisitors = maxVisitors;
        this.maxVisitorsPerDay = maxVisitorsPerDay;
        this.visitorsToday = visitorsToday;
        this.visitorsCurrent = visitorsCurrent;
    }

    public Integer getMaxVisitors() {
        return maxVisitors;
    }

    public Integer getMaxVisitorsPerDay() {
        return maxVisitorsPerDay;
    }

    /**
     * For example, with maxVisitors 50 and visitorsCurrent 48 a caller can derive 2 remaining
     * places; this class computes no such value itself.
     */
    public Integer getVisitorsCurrent() {
        return visitorsCurrent;
    }

    public Integer getVisitorsToday() {
        return visitorsToday;
    }
}
