/*
 * Reads and writes the webservice connection settings in the shared configuration preference map,
 * each keyed by a string resource. Getters cast the stored objects, so the port must be stored as
 * an Integer and the other values as Strings. The configuration servlet uses this class both to
 * prefill its form and to save the values it applies.
 */
package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

public class ConfigurationPreferenceDTO extends CommonMethod {

    public String getSocketIp() {
        return (String) AppController.getInstance().getConfigurations().getConfigurationPreference().get(getString(R.string.pref_socket_ip));
    }

    /**
     * Casts to int, so the port entry must exist and hold an Integer; setSocketPort stores an
     * Integer for every value it writes.
     */
    public int getSocketPort() {
        return (int) AppController.getInstance().getConfigurations().getConfigurationPreference().get(getString(R.string.pref_socket_port));
    }

    /**
     * After applysetting, this URL always ends with a json segment, because the servlet appends
     * /json when needed before calling setUrl.
     */
    public String getUrl() {
        return (String) AppController.getInstance().getConfigurations().getConfigurationPreference().get(getString(R.string.pref_url));
    }

    public String getWebservicePassword() {
        return (String) AppController.getInstance().getConfigurations().getConfigurationPreference().get(getString(R.string.pref_webservice_password));
    }

    public String getWebShopId() {
        return (String) AppController.getInstance().getConfigurations().getConfigurationPreference().get(getString(R.string.pref_web_shop_id));
    }


    public void setSocketIp(String value) {
        AppController.getInstance().getConfigurations().getConfigurationPreference().put(getString(R.string.pref_socket_ip), value);
    }

    /**
     * Trims the text and parses it: " 8080 " stores 8080, while a blank value such as three spaces
     * returns without writing anything and keeps the previous port. Text that is not a whole
     * number makes Integer.parseInt throw NumberFormatException, and a null value throws
     * NullPointerException at trim.
     */
    public void setSocketPort(String value) {

        if(value.trim().isEmpty())
        {
            return;
        }

        AppController.getInstance().getConfigurations().getConfigurationPreference().put(getString(R.string.pref_socket_port), Integer.parseInt(value.trim()));

    }

    public void setUrl(String value) {

        AppController.getInstance().getConfigurations().getConfigurationPreference().put(getString(R.string.pref_url), value);

    }

    public void setWebservicePassword(String value) {

        AppController.getInstance().getConfigurations().getConfigurationPreference().put(getString(R.string.pref_webservice_password), value);

    }

    public void setWebShopId(String value) {

        AppController.getInstance().getConfigurations().getConfigurationPreference().put(getString(R.string.pref_web_shop_id), value);

    }

}
