package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

/**
 * Gson-mapped object pairing a ServiceContext under Context with ExpositionTypeSearchCriteria
 * under SearchCriteria. Both are supplied once to the constructor and never changed here.
 */
public class ExpositionTypesRequest {

    @SerializedName("Context")
    @Expose
    private ServiceContext context;

    @SerializedName("SearchCriteria")
    @Expose
    private ExpositionTypeSearchCriteria searchCriteria;

    public ExpositionTypesRequest(ServiceContext context, ExpositionTypeSearchCriteria searchCriteria) {
        this.context = context;
        this.searchCriteria = searchCriteria;
    }
}
