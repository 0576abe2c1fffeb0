/*
 * Wraps zone criteria and a service context into one body, which Gson writes under the lowercase
 * keys criteria and context.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

public class ZoneRequest {

    @SerializedName("criteria")
    @Expose
    private ZoneCriteria criteria;
    @SerializedName("context")
    @Expose
    private ServiceContext context;

    /**
     * Both references are stored as given, so setter calls made later on the same criteria object
     * still show up when this request is serialized.
     */
    public ZoneRequest(ServiceContext serviceContext, ZoneCriteria serviceCriteria) {
        this.criteria = serviceCriteria;
        this.context = serviceContext;
    }
}
