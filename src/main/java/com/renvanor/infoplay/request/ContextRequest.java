/*
 * Base object that carries just a ServiceContext, mapped by Gson to the lowercase key context. The
 * field is public, so it can be reassigned after construction.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.ServiceContext;

public class ContextRequest {

    @SerializedName("context")
    @Expose
    public ServiceContext Context;

    public ContextRequest(ServiceContext context) {
        Context = context;
    }
}
