package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

/**
 * Gson-mapped object that carries only a ServiceContext, under the key Context, fixed at
 * construction.
 */
public class GetInfoPlayCustomFieldsRequest {

	@SerializedName("Context")
	@Expose
	private ServiceContext context;

	public GetInfoPlayCustomFieldsRequest(ServiceContext context) {
		this.context = context;
	}


}
