/*
 * Gson-mapped object that pairs a ServiceContext under the key Context with activity search
 * criteria under SearchCriteria. Both are fixed by the constructor, which takes the context first,
 * and there are no setters.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

public class ActivityRequest {

    @SerializedName("SearchCriteria")
    @Expose
    private ActivitySearchCriteria criteria;

    @SerializedName("Context")
    @Expose
    private ServiceContext context;


    public ActivityRequest( ServiceContext context,ActivitySearchCriteria criteria) {
        this.criteria = criteria;
        this.context = context;
    }
}
