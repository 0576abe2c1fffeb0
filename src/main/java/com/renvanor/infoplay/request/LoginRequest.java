package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Credentials;
import com.renvanor.infoplay.entities.ServiceContext;

/**
 * Login object built through setters: a ServiceContext under the lowercase key context and
 * Credentials under credentials. The context can be read back but the credentials cannot, and
 * either one stays null until its setter is called.
 */
public class LoginRequest {

	@SerializedName("context")
	@Expose
	private ServiceContext context;
	@SerializedName("credentials")
	@Expose
	private Credentials credentials;

	public ServiceContext getContext() {
		return context;
	}

	public void setContext(ServiceContext context) {
		this.context = context;
	}

	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}
}
