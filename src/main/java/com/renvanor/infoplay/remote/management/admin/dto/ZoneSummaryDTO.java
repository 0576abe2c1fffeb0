package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

import java.util.ArrayList;

/**
 * Typed view over the zone summary preference map. Its autoslide keys differ from the exhibition
 * ones, so the two autoslide settings are stored apart.
 */
public class ZoneSummaryDTO extends CommonMethod {


    /**
     * To get zone summary name
     * @return String
     */
    public String getZoneSummaryName() {
        return (String) AppController.getInstance().getConfigurations().getZoneSummaryPreference().getpreferencesMap()
                .get(getString(R.string.pref_zone_sum_name));
    }

    /**
     * To set Screen autoslide enable or disable
     * @param screenAutoSlide
     */
    public void setScreenAutoslide(boolean screenAutoSlide) {
        // Stored as a Boolean; this class has no getter for the flag.
        AppController.getInstance().getConfigurations().getZoneSummaryPreference().getpreferencesMap()
                .put(getString(R.string.pref_screen_autoslide), screenAutoSlide);
    }

    /**
     * to set auto slide in Minutes
     * @param autoslideM
     */
    public void setAutoslideMinutes(int autoslideM) {
        AppController.getInstance().getConfigurations().getZoneSummaryPreference().getpreferencesMap()
                .put(getString(R.string.pref_autoslide_m), autoslideM);
    }

    /**
     * to set auto slide in Seconds
     * @param autoslideS
     */
    public void setAutoslideSeconds(int autoslideS) {
        AppController.getInstance().getConfigurations().getZoneSummaryPreference().getpreferencesMap()
                .put(getString(R.string.pref_autoslide_s), autoslideS);
    }

    /**
     * To set Zone Summary Name
     * @param zoneSummaryName
     */
    public void setZoneSummaryName(String zoneSummaryName) {
        AppController.getInstance().getConfigurations().getZoneSummaryPreference().getpreferencesMap()
                .put(getString(R.string.pref_zone_sum_name), zoneSummaryName);
    }

    /**
     * To set zoneids in zone properties
     * @param zoneIds : ArrayList<String>
     */
    public void setZoneId3(ArrayList<String> zoneIds) {
        // Goes through setZoneId rather than the preference map, so no getter here reads the ids
        // back.
        AppController.getInstance().getConfigurations().getZoneSummaryPreference().setZoneId(zoneIds);
    }
}
