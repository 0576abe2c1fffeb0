package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

import java.util.ArrayList;

/**
 * Typed view over the exhibition preference map held by the AppController configuration. It keeps
 * no state of its own: every call reads or writes the shared map, so a change made through one
 * instance is seen by all of them.
 */
public class ExhibitionPreferenceDTO extends CommonMethod {
    

    /**
     * Get AutoSlide time in Minutes
     * @return int
     */
    public int getAutoslideMinutes() {
        // The cast unboxes the stored Integer. A null value throws NullPointerException and a
        // value of another type throws ClassCastException. Minutes and seconds are kept under
        // separate keys and are not combined here.
        return (int) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_exhi_autoslide_m));
    }

    /**
     * Get AutoSlide time in Seconds
     * @return int
     */
    public int getAutoslideSeconds() {
        return (int) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_exhi_autoslide_s));
    }

    /**
     * Get Display Mode
     * @return int
     */
    public int getDisplayMode() {
        return (int) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_exhi_disp));
    }

    /**
     * Get Exhibition name
     * @return String
     */
    public String getExhibitionName() {
        return (String) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_exhi_name));
    }

    /**
     * To get Display toggle button status
     * @return boolean
     */
    public boolean isDisplayToggle() {
        // Relies on setDisplayToggle having stored a Boolean under this key; any other stored type
        // fails the cast.
        return (boolean) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_exhi_disp_toggle));
    }

    /**
     * To get Price enable/disable status
     * @return boolean
     */
    public boolean isPriceEnabled() {
        return (boolean) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_exhi_price));
    }

    /**
     * To get Slot type status
     * @return boolean
     */
    public boolean isSlotType() {
        return (boolean) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_exhi_slot_type));
    }


    /**
     * To set Exhibition id
     * @param exhibitionIdList : ArrayList<String>
     */
    public void setExhibitionId2(ArrayList<String> exhibitionIdList) {
        // Goes through setExhibitionId rather than the preference map, so no getter in this class
        // reads the ids back.
        AppController.getInstance().getConfigurations().getExhibitionPreference().setExhibitionId(exhibitionIdList);
    }

    /**
     * To set Exhibition autoslide in minutes
     * @param autoslideM : int
     */
    public void setAutoslideMinutes(int autoslideM) {
        // The int is autoboxed to Integer, which is what getAutoslideMinutes casts back. There is
        // no range check, so any int is stored.
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_exhi_autoslide_m), autoslideM);
    }

    /**
     * To set Exhibition autoslide in seconds
     * @param autoslideS : int
     */
    public void setAutoslideSeconds(int autoslideS) {
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_exhi_autoslide_s), autoslideS);
    }

    /**
     * To set Exhibition display mode
     * @param displayMode : int
     */
    public void setDisplayMode(int displayMode) {
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_exhi_disp), displayMode);
    }

    /**
     * To set Exhibition Display toggle button ON/OFF
     * @param displayToggle : boolean
     */
    public void setDisplayToggle(boolean displayToggle) {
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_exhi_disp_toggle), displayToggle);
    }

    /**
     * To set Exhibition Display name
     * @param exhibitionName : String
     */
    public void setExhibitionName(String exhibitionName) {
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_exhi_name), exhibitionName);
    }

    /**
     * To set price enable/disable
     * @param priceEnabled : boolean
     */
    public void setPriceEnabled(boolean priceEnabled) {
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_exhi_price), priceEnabled);
    }

    /**
     * To set legends
     * @param green : String
     * @param orange : String
     * @param red : String
     */
    public void setLegends(String green, String orange, String red ) {
        // The three legend keys are written one after another. Null strings are stored as given
        // and are read back as null.
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_green_legends), green);
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_orange_legends), orange);
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_red_legends), red);
    }

    /**
     * Returns the green value stored by setLegends, or null if null was stored.
     */
    public String getGreenLegends(){
        return (String) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_green_legends));
    }

    public String getOrangeLegends(){
        return (String) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_orange_legends));
    }

    public String getRedLegends(){
        return (String) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_red_legends));
    }

    /**
     * To set slot type status
     * @param slotType : boolean
     */
    public void setSlotType(boolean slotType) {
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_exhi_slot_type), slotType);
    }

    /**
     * Stored as a Boolean so that isPast can cast it back.
     */
    public void setPast(boolean flag) {
        AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .put(getString(R.string.pref_exhi_past), flag);
    }

    public boolean isPast() {
        return (boolean) AppController.getInstance().getConfigurations().getExhibitionPreference().getpreferencesMap()
                .get(getString(R.string.pref_exhi_past));
    }
}
