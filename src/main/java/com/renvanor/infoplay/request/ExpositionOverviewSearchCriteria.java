/*
 * Criteria for ExpositionOverviewRequest: an exposition id, a start time, an end time and a nested
 * Includes flag set. The times are plain strings, so the caller must produce whatever format the
 * receiver expects; nothing here parses or checks them, or compares start with end.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpositionOverviewSearchCriteria {

    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("ExpositionId")
    @Expose
    private String expositionId;
    /**
     * Has a setter but no getter, unlike the other three fields.
     */
    @SerializedName("Includes")
    @Expose
    private Includes includes;
    @SerializedName("StartTime")
    @Expose
    private String startTime;



    /**
     * 
     * @return
     *     The endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 
     * @param endTime
     *     The end_time
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * 
     * @return
     *     The expositionId
     */
    public String getExpositionId() {
        return expositionId;
    }

    /**
     * 
     * @param expositionId
     *     The exposition_id
     */
    public void setExpositionId(String expositionId) {
        this.expositionId = expositionId;
    }



    /**
     * 
     * @param includes
     *     The includes
     */
    public void setIncludes(Includes includes) {
        this.includes = includes;
    }
    
    /**
     * 
     * @return
     *     The startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 
     * @param startTime
     *     The start_time
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Flag set mapped under Includes. pricing is a boxed Boolean, so null, false and true are
     * three distinct states, and with Gson's default settings null leaves the Pricing key out
     * entirely.
     */
    public static class Includes {

        @SerializedName("Pricing")
        @Expose
        private Boolean pricing;

        /**
         * 
         * @return
         *     The pricing
         */
        public Boolean getPricing() {
            return pricing;
        }

        /**
         * 
         * @param pricing
         *     The Pricing
         */
        public void setPricing(Boolean pricing) {
            this.pricing = pricing;
        }

    }

}
