package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

/**
 * Gson-mapped object pairing a ServiceContext under Context with ExpositionSearchCriteria under
 * SearchCriteria. Both are set by the constructor and cannot be changed afterwards.
 */
public class ListExpositionRequest {

    @SerializedName("Context")
    @Expose
    private ServiceContext context;

    @SerializedName("SearchCriteria")
    @Expose
    private ExpositionSearchCriteria criteria;


    public ListExpositionRequest(ServiceContext context, ExpositionSearchCriteria criteria) {
        this.context = context;
        this.criteria = criteria;
    }
}
