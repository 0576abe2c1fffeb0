package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;
import com.renvanor.infoplay.entities.VizitorCriteria;

/**
 * Gson-mapped object with VizitorCriteria under Criteria and ServiceContext under Context, both
 * readable and replaceable through getters and setters. Unlike most classes here, the constructor
 * takes the criteria first and the context second.
 */
public class FindInfoPlayLogsRequest {

	@SerializedName("Criteria")
	@Expose
	private VizitorCriteria Criteria;
	@SerializedName("Context")
	@Expose
	private ServiceContext Context;

	public FindInfoPlayLogsRequest(VizitorCriteria criteria, ServiceContext context) {
		this.Criteria = criteria;
		this.Context = context;
	}

	public ServiceContext getContext() {
		return Context;
	}

	public VizitorCriteria getCriteria() {
		return Criteria;
	}

	public void setContext(ServiceContext context) {
		this.Context = context;
	}

	public void setCriteria(VizitorCriteria criteria) {
		this.Criteria = criteria;
	}

}
