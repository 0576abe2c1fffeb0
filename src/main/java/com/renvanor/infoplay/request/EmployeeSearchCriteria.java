/*
 * Criteria placed in FindEmployeeRequest under its criteria key. Gson maps the fields to the keys
 * UserName, id, Paging and includes, letter case as shown, so the Java name uname never appears in
 * the JSON. Only id and paging have getters; the user name and includes can be set but not read
 * back.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.FindEmployeeIncludes;
import com.renvanor.infoplay.entities.Paging;

public class EmployeeSearchCriteria {

	@SerializedName("UserName")
	@Expose
	private String uname;
	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("Paging")
	@Expose
	private Paging paging;
	@SerializedName("includes")
	@Expose
	private FindEmployeeIncludes includes;

	/**
	 *
	 * @return The id
	 */
	public String getId() {
	return id;
	}

	public Paging getPaging() {
		return paging;
	}

	/**
	 *
	 * @param id
	 *            The id
	 */
	public void setId(String id) {
	this.id = id;
	}

	/**
	 *
	 * @param includes
	 *            The includes
	 */
	public void setIncludes(FindEmployeeIncludes includes) {
	this.includes = includes;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
