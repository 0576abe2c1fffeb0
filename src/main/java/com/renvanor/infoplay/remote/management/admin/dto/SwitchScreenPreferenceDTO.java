package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

/**
 * Typed view over the switch screen preference store. Page values are DisplayScreens values.
 * GeneralPreferenceDTO.setHomePage overwrites pages 1 to 3 and their on flags whenever the home
 * page changes.
 */
public class SwitchScreenPreferenceDTO extends CommonMethod {

    /**
     * Get first switch screen value
     * @return int 
     */
    public int getPage1() {
        // Unboxes the stored Integer; a null or non-Integer value makes the cast throw.
        return (int) AppController.getInstance().getConfigurations().getSwitchScreenPreference().get(getString(R.string.pref_page1));
    }

    /**
     * Get second switch screen value
     * @return int
     */
    public int getPage2() {
        return (int) AppController.getInstance().getConfigurations().getSwitchScreenPreference().get(getString(R.string.pref_page2));
    }

    /**
     * Get third switch screen value
     * @return int 
     */
    public int getPage3() {
        return (int) AppController.getInstance().getConfigurations().getSwitchScreenPreference().get(getString(R.string.pref_page3));
    }

    /**
     * Get switch screen idle minutes
     * @return int
     */
    public int getSwitchScreenIdleMinutes() {
        // Idle time and switch time are each split into separate minute and second keys. Nothing
        // here adds them together or limits seconds to 0 to 59.
        return (int) AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .get(getString(R.string.pref_switch_screen_idle_m));
    }

    /**
     * Get switch screen seconds
     * @return int
     */
    public int getSwitchScreenSeconds() {
        return (int) AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .get(getString(R.string.pref_switch_screen_s));
    }

    /**
     * Get switch screen minutes
     * @return int
     */
    public int getSwitchScreenMinutes() {
        return (int) AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .get(getString(R.string.pref_switch_screen_m));
    }

    /**
     * Get switch screen idle seconds
     * @return int
     */
    public int getSwitchScreenIdleSeconds() {
        return (int) AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .get(getString(R.string.pref_switch_screen_idle_s));
    }

    /**
     * To get first page display status
     * @return boolean
     */
    public boolean isPage1On() {
        // Each page has its own on flag, stored apart from its screen value; reading one says
        // nothing about the other.
        return (boolean) AppController.getInstance().getConfigurations().getSwitchScreenPreference().get(getString(R.string.pref_page1_on));
    }

    /**
     * To get second page display status
     * @return boolean
     */
    public boolean isPage2On() {
        return (boolean) AppController.getInstance().getConfigurations().getSwitchScreenPreference().get(getString(R.string.pref_page2_on));
    }

    /**
     * To get third page display status
     * @return boolean
     */
    public boolean isPage3On() {
        return (boolean) AppController.getInstance().getConfigurations().getSwitchScreenPreference().get(getString(R.string.pref_page3_on));
    }

    /**
     * To get autoswitch status
     * @return boolean
     */
    public boolean isAutoSwitch() {
        return (boolean) AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .get(getString(R.string.pref_auto_switch));
    }

    /**
     * Set first switch screen value
     * @param page1
     */
    public void setPage1(int page1) {
        // Any int is stored. Nothing checks that it names a DisplayScreens value or that it
        // differs from the other pages or the home page.
        AppController.getInstance().getConfigurations().getSwitchScreenPreference().put(getString(R.string.pref_page1), page1);
    }

    /**
     * To set first page display status
     * @param page1On
     */
    public void setPage1On(boolean page1On) {
        AppController.getInstance().getConfigurations().getSwitchScreenPreference().put(getString(R.string.pref_page1_on), page1On);
    }

    /**
     * Set second switch screen value
     * @param page2
     */
    public void setPage2(int page2) {
        AppController.getInstance().getConfigurations().getSwitchScreenPreference().put(getString(R.string.pref_page2), page2);
    }

    /**
     * To set second page display status
     * @param page2On
     */
    public void setPage2On(boolean page2On) {
        AppController.getInstance().getConfigurations().getSwitchScreenPreference().put(getString(R.string.pref_page2_on), page2On);
    }

    /**
     * Set third switch screen value
     * @param page3
     */
    public void setPage3(int page3) {
        AppController.getInstance().getConfigurations().getSwitchScreenPreference().put(getString(R.string.pref_page3), page3);
    }

    /**
     * To set third page display status
     * @param page3On
     */
    public void setPage3On(boolean page3On) {
        AppController.getInstance().getConfigurations().getSwitchScreenPreference().put(getString(R.string.pref_page3_on), page3On);
    }
    
    /**
     * To set autoswitch status
     * @param autoSwitch
     */
    public void setAutoSwitch(boolean autoSwitch) {
        // Stored as a Boolean so that isAutoSwitch can cast it back.
        AppController.getInstance().getConfigurations().getSwitchScreenPreference().put(getString(R.string.pref_auto_switch), autoSwitch);
    }

    /**
     * Set switch screen idle minutes
     * @param switchScreenIdleMinutes
     */
    public void setSwitchScreenIdleMinutes(int switchScreenIdleMinutes) {
        // Written independently of the idle seconds, so both must be set to change the whole idle
        // time.
        AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .put(getString(R.string.pref_switch_screen_idle_m), switchScreenIdleMinutes);
    }

    /**
     * Set switch screen idle seconds
     * @param switchScreenIdleSeconds
     */

    public void setSwitchScreenIdleSeconds(int switchScreenIdleSeconds) {
        AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .put(getString(R.string.pref_switch_screen_idle_s), switchScreenIdleSeconds);
    }

    /**
     * Set switch minutes
     * @param switchScreenMinutes
     */
    public void setSwitchScreenMinutes(int switchScreenMinutes) {
        AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .put(getString(R.string.pref_switch_screen_m), switchScreenMinutes);
    }

    /**
     * Set switch second
     * @param switchScreenSeconds
     */
    public void setSwitchScreenSeconds(int switchScreenSeconds) {
        // There is no range check: 90 is stored as 90 seconds, not as 1 minute 30 seconds.
        AppController.getInstance().getConfigurations().getSwitchScreenPreference()
                .put(getString(R.string.pref_switch_screen_s), switchScreenSeconds);
    }

}
