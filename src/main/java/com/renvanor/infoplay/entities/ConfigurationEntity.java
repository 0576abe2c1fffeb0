/*
 * Gson mapping for a configuration response that holds a single serviceVersion string, read and
 * written through its getter and setter.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationEntity {
    @SerializedName("serviceVersion")
    @Expose
    private String serviceVersion;

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }
}
