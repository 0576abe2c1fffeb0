package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

/**
 * Gson-mapped object pairing a ServiceContext under Context with CustomDataSearchCriteria under
 * SearchCriteria. Both are set only by the constructor.
 */
public class GetCustomDataRequest {

    @SerializedName("Context")
    @Expose
    private ServiceContext context;
    @SerializedName("SearchCriteria")
    @Expose
    private CustomDataSearchCriteria searchCriteria;
    public GetCustomDataRequest(ServiceContext context, CustomDataSearchCriteria searchCriteria) {
        this.context = context;
        this.searchCriteria = searchCriteria;
    }


}
