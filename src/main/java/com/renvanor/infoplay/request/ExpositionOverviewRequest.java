/*
 * Gson-mapped object with a ServiceContext under Context and ExpositionOverviewSearchCriteria
 * under Criteria, both fixed by the constructor. The criteria key here is Criteria, not
 * SearchCriteria as in several sibling classes.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

public class ExpositionOverviewRequest {

    @SerializedName("Context")
    @Expose
    private ServiceContext context;

    @SerializedName("Criteria")
    @Expose
    private ExpositionOverviewSearchCriteria criteria;


    public ExpositionOverviewRequest(ServiceContext context,ExpositionOverviewSearchCriteria criteria) {
        this.context = context;
        this.criteria = criteria;
    }


}
