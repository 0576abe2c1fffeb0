/*
 * Pairs a service context with reservation search criteria so Gson can write both as the Context
 * and SearchCriteria keys of one request body.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

public class ReservRequest {

    @SerializedName("SearchCriteria")
    @Expose
    private ReservSearchCriteria criteria;
    @SerializedName("Context")
    @Expose
    private ServiceContext context;

    /**
     * The context comes first in the parameter list, even though the criteria field is declared
     * and assigned first.
     */
    public ReservRequest(ServiceContext serviceContext, ReservSearchCriteria serviceCriteria) {
        this.criteria = serviceCriteria;
        this.context = serviceContext;
    }

}
