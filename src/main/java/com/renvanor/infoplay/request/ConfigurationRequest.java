/*
 * Adds no fields to ContextRequest, so its JSON holds only the inherited context key.
 */
package com.renvanor.infoplay.request;

import com.renvanor.infoplay.entities.ServiceContext;

public class ConfigurationRequest extends ContextRequest {

    public ConfigurationRequest(ServiceContext context) {
        super(context);
    }
}
