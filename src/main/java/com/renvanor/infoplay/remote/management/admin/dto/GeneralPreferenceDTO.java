package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.DisplayScreens;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

import java.util.ArrayList;

/**
 * Typed view over the general preference store. Unlike the exhibition DTO, it calls get and put on
 * getGeneralPreference directly.
 */
public class GeneralPreferenceDTO  extends CommonMethod {

    /**
     * Configure Switch Screens according to homepage value 
     * @param homePage
     */
    private void configureSwitchScreens(int homePage) {
        // Collects every DisplayScreens value except the one equal to homePage + 10, in
        // declaration order. For example, homePage 2 drops the screen whose value is 12. If no
        // value matches, nothing is dropped.
        ArrayList<Integer> screens = new ArrayList<>();
        for (int i = 0; i < DisplayScreens.values().length; i++) {
            if (DisplayScreens.values()[i].getValue() != homePage + 10) {
                screens.add(DisplayScreens.values()[i].getValue());
            }
        }
        // Turns on pages 1 to 3 with the first three remaining screens. At least three must remain
        // in screens, or get throws IndexOutOfBoundsException; any screens after the third are
        // ignored.
        SwitchScreenPreferenceDTO switchScreenPreferenceDTO = new SwitchScreenPreferenceDTO();
        switchScreenPreferenceDTO.setPage1On(true);
        switchScreenPreferenceDTO.setPage1(screens.get(0));

        switchScreenPreferenceDTO.setPage2On(true);
        switchScreenPreferenceDTO.setPage2(screens.get(1));

        switchScreenPreferenceDTO.setPage3On(true);
        switchScreenPreferenceDTO.setPage3(screens.get(2));
    }

    /**
     * To get home page
     * @return int
     */
    public int getHomePage() {
        return (int) AppController.getInstance().getConfigurations().getGeneralPreference().get(getString(R.string.pref_home));
    }

    /**
     * To get Language
     * @return String
     */
    public String getLanguage() {
        return (String) AppController.getInstance().getConfigurations().getGeneralPreference().get(getString(R.string.pref_lang));
    }

    /**
     * To get layout Orientation
     * @return Integer
     */
    public Integer getLayoutOrientation() {
        // The (int) cast unboxes before the value is returned as Integer, so a stored null throws
        // NullPointerException instead of being returned.
        return (int) AppController.getInstance().getConfigurations().getGeneralPreference()
                .get(getString(R.string.pref_layout_orientation));
    }

    /**
     * To get theme
     * @return int
     */
    public int getTheme() {
        return (int) AppController.getInstance().getConfigurations().getGeneralPreference().get(getString(R.string.pref_theme));
    }

    /**
     * To get auto launch status
     * @return Boolean
     */
    public Boolean isAutoLaunch() {
        // The cast is to Boolean, so a stored null is returned as null and only fails when the
        // caller unboxes it.
        return (Boolean) AppController.getInstance().getConfigurations().getGeneralPreference()
                .get(getString(R.string.pref_auto_launch));
    }

    /**
     * To get Event tracing
     * @return Boolean
     */
    public Boolean isEventTracingEnabled() {
        return (Boolean) AppController.getInstance().getConfigurations().getGeneralPreference()
                .get(getString(R.string.pref_event_tracing_status));
    }

    /**
     * To get interactive status
     * @return Boolean
     */
    public Boolean isInteractive() {
        return (Boolean) AppController.getInstance().getConfigurations().getGeneralPreference()
                .get(getString(R.string.pref_int_act));
    }

    public Boolean isLogAuthEnabled() {
        return (Boolean) AppController.getInstance().getConfigurations().getGeneralPreference()
                .get(getString(R.string.pref_set_log_auth));
    }

    /**
     * To enable or disable auto launch
     * @param autoLaunch : boolean
     */
    public void setAutoLaunch(Boolean autoLaunch) {
        AppController.getInstance().getConfigurations().getGeneralPreference().put(getString(R.string.pref_auto_launch), autoLaunch);

    }

    /**
     * To set Event tracing
     * @param eventTracing : boolean
     */
    public void setEventTracingStatus(Boolean eventTracing) {
        AppController.getInstance().getConfigurations().getGeneralPreference()
                .put(getString(R.string.pref_event_tracing_status), eventTracing);
    }

    /**
     * To set home page
     * @param homePage : int
     */
    public void setHomePage(int homePage) {
        // The home page is stored before the switch screens are rebuilt, so if
        // configureSwitchScreens throws, the new home page stays stored.
        AppController.getInstance().getConfigurations().getGeneralPreference().put(getString(R.string.pref_home), homePage);
        configureSwitchScreens(homePage);
    }

    /**
     * To set interactive status
     * @param interactive : boolean
     */
    public void setInteractive(Boolean interactive) {
        AppController.getInstance().getConfigurations().getGeneralPreference().put(getString(R.string.pref_int_act), interactive);
    }
    
    /**
     * To set Language
     * @param lang
     */
    public void setLanguage(String lang) {
        AppController.getInstance().getConfigurations().getGeneralPreference().put(getString(R.string.pref_lang), lang);
    }

    /**
     * To set layout orientation
     * @param layoutOrientation
     */
    public void setLayoutOrientation(Integer layoutOrientation) {
        AppController.getInstance().getConfigurations().getGeneralPreference()
                .put(getString(R.string.pref_layout_orientation), layoutOrientation);
    }

    /**
     * To enable or disable log authentication
     * @param flag
     */
    public void setLogAuthEnabled(boolean flag) {
        AppController.getInstance().getConfigurations().getGeneralPreference().put(getString(R.string.pref_set_log_auth), flag);
    }

    /**
     * To set theme
     * @param theme : int
     */
    public void setTheme(Integer theme) {
        // Accepts null, which getTheme then fails to unbox.
        AppController.getInstance().getConfigurations().getGeneralPreference().put(getString(R.string.pref_theme), theme);
    }
}
