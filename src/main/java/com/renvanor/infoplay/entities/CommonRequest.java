/*
 * Request wrapper that sends a ServiceContext under the JSON key context; the constructor stores
 * it in the public Context field.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonRequest {
    @SerializedName("context")
    @Expose
    public ServiceContext Context;


    public CommonRequest(ServiceContext context)
    {
        this.Context = context;
    }
}
