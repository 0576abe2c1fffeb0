package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.CommonRequest;
import com.renvanor.infoplay.entities.ServiceContext;

/**
 * Employee search object. The ServiceContext goes to the CommonRequest constructor, which decides
 * how it is serialized. The EmployeeSearchCriteria is added under the lowercase key criteria.
 */
public class FindEmployeeRequest extends CommonRequest {

	@SerializedName("criteria")
	@Expose
	private EmployeeSearchCriteria employeeSearchCriteria;

	public FindEmployeeRequest (ServiceContext context, EmployeeSearchCriteria employeeSearchCriteria) {
        super(context);
		this.employeeSearchCriteria = employeeSearchCriteria;
	}

}
