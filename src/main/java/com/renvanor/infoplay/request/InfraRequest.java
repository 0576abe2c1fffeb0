package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

/**
 * Gson-mapped object with a ServiceContext under Context and InfraSearchCriteria under
 * SearchCriteria. Both are fixed by the constructor, which takes the context first.
 */
public class InfraRequest {

    @SerializedName("SearchCriteria")
    @Expose
    private InfraSearchCriteria criteria;

    @SerializedName("Context")
    @Expose
    private ServiceContext context;


    public InfraRequest(ServiceContext context,InfraSearchCriteria criteria) {
        this.criteria = criteria;
        this.context = context;
    }
}
