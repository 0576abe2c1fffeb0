/*
 * Holds the service base URL and a map from request types to full URLs. When the field is empty,
 * getBaseUrl falls back to the encrypted preference. setBaseUrl stores a new base and rebuilds the
 * map from it. A single eagerly created instance is shared through getInstance.
 */
package com.renvanor.infoplay.manager;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

import java.util.HashMap;
import java.util.Map;

public class ServiceUrlManager {
    private static ServiceUrlManager instance = new ServiceUrlManager();

    /**
     * Public and assigned directly by setBaseUrl; getBaseUrl fills it only while it is null or
     * empty.
     */
    public String baseUrl = "";

    private Map<RequestType, String> requestUrls = null;

    private ServiceUrlManager() {
        requestUrls = new HashMap<RequestType, String>();
    }

    public static ServiceUrlManager getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        if (baseUrl == null || baseUrl.isEmpty()) {
            // Reads the value saved under the pref_url resource name from Prefs' encrypted store;
            // when nothing is saved the field stays empty, so the lookup runs again on the next
            // call.
            baseUrl = Prefs.getEncryptedStringOrDefault(AppController.getInstance()
                    	.getString(R.string.pref_url), "");
        }
        return baseUrl;
    }

    public void setBaseUrl(String url) {
        // The map is rebuilt right after this assignment, so every mapped URL uses the new base.
        this.baseUrl = url;

        //now populate the request urls again;
        populateRequestUrls();
    }

    public String buildUrl(RequestType requestType, String baseUrl) {
        // Plain concatenation with one slash: base "x" and FIND_EMP give
        // "x/General/FindEmployees", and a base that already ends in a slash yields a double
        // slash.
        return baseUrl + "/" + requestType.getPath();
    }

    public void populateRequestUrls() {
        // Reads the baseUrl field rather than getBaseUrl, so if the field is still empty each
        // entry is a slash followed by the path; put replaces any earlier entry for the same type.
        this.requestUrls.put(RequestType.CONFIG_DEVICE, buildUrl(RequestType.CONFIG_DEVICE, baseUrl));
        this.requestUrls.put(RequestType.FIND_EMP, buildUrl(RequestType.FIND_EMP, baseUrl));
        this.requestUrls.put(RequestType.AUTH_EMP, buildUrl(RequestType.AUTH_EMP, baseUrl));
        this.requestUrls.put(RequestType.RELEASE_LOG_DEVICE_INFO, buildUrl(RequestType.RELEASE_LOG_DEVICE_INFO, baseUrl));
        this.requestUrls.put(RequestType.DEBUG_LOG_DEVICE_INFO, buildUrl(RequestType.DEBUG_LOG_DEVICE_INFO, baseUrl));
        this.requestUrls.put(RequestType.ZONE_READER, buildUrl(RequestType.ZONE_READER, baseUrl));
        this.requestUrls.put(RequestType.FIND_INFO_PLAY_LOGS, buildUrl(RequestType.FIND_INFO_PLAY_LOGS, baseUrl));
        this.requestUrls.put(RequestType.LIST_INFRASTRUCTURES, buildUrl(RequestType.LIST_INFRASTRUCTURES, baseUrl));
        this.requestUrls.put(RequestType.FIND_RESERV, buildUrl(RequestType.FIND_RESERV, baseUrl));
        this.requestUrls.put(RequestType.LIST_ACTIVITY, buildUrl(RequestType.LIST_ACTIVITY, baseUrl));
        this.requestUrls.put(RequestType.GET_WSDL_VERSION, buildUrl(RequestType.GET_WSDL_VERSION, baseUrl));
        this.requestUrls.put(RequestType.EXPOSITION_TYPE, buildUrl(RequestType.EXPOSITION_TYPE, baseUrl));
        this.requestUrls.put(RequestType.AUDIENCES, buildUrl(RequestType.AUDIENCES, baseUrl));
        this.requestUrls.put(RequestType.LIST_EXPOSITIONS, buildUrl(RequestType.LIST_EXPOSITIONS, baseUrl));
        this.requestUrls.put(RequestType.EXPOSITIONS_OVERVIEW_BY_DAY, buildUrl(RequestType.EXPOSITIONS_OVERVIEW_BY_DAY, baseUrl));
        this.requestUrls.put(RequestType.GET_CUSTOM_FIELDS, buildUrl(RequestType.GET_CUSTOM_FIELDS, baseUrl));
        this.requestUrls.put(RequestType.GET_CUSTOM_DATA, buildUrl(RequestType.GET_CUSTOM_DATA, baseUrl));
    }

}
