/*
 * Keeps the app's settings in two stores: the Prefs key-value store and an AES-encrypted text file
 * under the external storage root. The create methods read each setting from Prefs, using a
 * default when it is absent. initConfigurations gathers these into one Configurations object,
 * hands it to AppController and, if asked, appends its encrypted string form to the file. In the
 * other direction, loadConfigurations decrypts and parses the file, and loadPreferences writes
 * every section of AppController's Configurations back into Prefs and pushes the selected ids to
 * InfoTypeDataManager. The configurations field is shared state that the save helpers read, so it
 * must be set before any of them runs.
 */
package com.renvanor.infoplay.manager;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.configuration.BookingPreference;
import com.renvanor.infoplay.entities.configuration.Configurations;
import com.renvanor.infoplay.entities.configuration.ExhibitionPreference;
import com.renvanor.infoplay.entities.configuration.VisitorInfoPreference;
import com.renvanor.infoplay.entities.configuration.ZoneSummaryPreference;
import com.renvanor.infoplay.enums.AdSequenceEnum;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.DisplayValues;
import com.renvanor.infoplay.enums.ExhibitionDisplay;
import com.renvanor.infoplay.enums.GridList;
import com.renvanor.infoplay.enums.HomeValue;
import com.renvanor.infoplay.enums.Numbers;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.PageSequenceEnum;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.enums.ProfileValue;
import com.renvanor.infoplay.enums.TextSize;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.utility.AES;
import com.renvanor.infoplay.utility.Utility;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Single-instance holder for settings and the config file; every method works through static Prefs
 * calls, AppController and the configurations field, so callers share one view of the settings.
 */
public class ConfigurationFileManager {

    /**
     * Settings held in memory. It stays null until getConfigurations, initConfigurations or
     * loadPreferences assigns it, and every private save helper dereferences it without a null
     * check.
     */
    private Configurations configurations;

    /**
     * Appended directly to the external storage root's absolute path, so the leading slash is
     * needed: a root of <root> becomes <root>/InfoPlay/Configuration.
     */
    private String configDirectory = "/InfoPlay/Configuration";
    /**
     * Created eagerly when the class loads, so the null check in getInstance only matters if this
     * field is ever cleared.
     */
    private static ConfigurationFileManager instance  = new ConfigurationFileManager();

    private ConfigurationFileManager() {}
    private String fileName = "Settings.txt";
    /**
     * Initialized when the single instance is built, so AppController.getAppContext() is called at
     * class load and must already return a usable context by then.
     */
    private InfoTypeDataManager infoTypeDataManager = InfoTypeDataManager.getInstance(AppController.getAppContext());
    /**
     * Threshold in bytes (10,000,000). checkStorageSpace treats free space equal to or below this
     * as having no room.
     */
    private long minFreeSpace = 10000000; // 10 MB

    /**
     * Returns the shared instance; callers never construct this class because the constructor is
     * private.
     */
    public static ConfigurationFileManager getInstance(){
        if(instance == null){
            instance = new ConfigurationFileManager();
        }
        return instance;
    }

    /**
     * Writes the exhibition map into Prefs first, then pushes the selected exhibition ids to
     * InfoTypeDataManager so its selection matches the restored settings.
     */
    private void saveExhibitionPreference(){
        writePreferences(configurations.getExhibitionPreference().getpreferencesMap());
        InfoTypeDataManager.getInstance(AppController.getAppContext()).setExpositionSelection(configurations.getExhibitionPreference().getExhibitionId());
    }

    /**
     * Writes only the plain general map; the general section has no id selection to pass on.
     */
    private void saveGeneralPreference(){
        writePreferences(configurations.getGeneralPreference());
    }

    private void saveLoginPreference(){
        writePreferences(configurations.getLoginPreference());
    }

    private void saveSwitchScreenPreference(){
        writePreferences(configurations.getSwitchScreenPreference());
    }

    /**
     * Same two-step pattern as the exhibition section: the map goes to Prefs, then the visitor
     * zone ids go to InfoTypeDataManager.
     */
    private void saveVisitorInfoPreference(){
        writePreferences(configurations.getVisitorInfoPreferences().getpreferencesMap());
        InfoTypeDataManager.getInstance(AppController.getAppContext()).setVisitorZoneSelection(configurations.getVisitorInfoPreferences().getZoneId());
    }

    /**
     * The zone summary ids go to the zone selection, which is separate from the visitor zone
     * selection set above.
     */
    private void saveZoneSummaryPreference(){
        writePreferences(configurations.getZoneSummaryPreference().getpreferencesMap());
        InfoTypeDataManager.getInstance(AppController.getAppContext()).setZoneSelection(configurations.getZoneSummaryPreference().getZoneId());
    }

    private void saveAdvertisementPreference(){
        writePreferences(configurations.getAdvertisementPreference());
    }

    /**
     * The place selection is always pushed, even when null. The activity selection is pushed only
     * when non-null, so a configuration without activities keeps whatever activity selection
     * InfoTypeDataManager already has.
     */
    private void saveBookingPreference(){
        writePreferences(configurations.getBookingPreference().getpreferencesMap());
        InfoTypeDataManager.getInstance(AppController.getAppContext()).setPlaceSelection(configurations.getBookingPreference().getPlaceId());
        if(configurations.getBookingPreference().getActivitiesId() == null)
            return;
        InfoTypeDataManager.getInstance(AppController.getAppContext()).setActivitySelection(configurations.getBookingPreference().getActivitiesId());
    }

    private void saveConfigurationPreference(){
        writePreferences(configurations.getConfigurationPreference());
    }

    /**
     * Stores each map entry through the Prefs setter that matches the value's runtime type.
     * Entries whose value is null or of any other type match no branch and are skipped without
     * error. Map order is not defined, and no entry depends on another.
     */
    private void writePreferences(HashMap<String, Object> map){
        String key;
        for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
            key = it.next();
            // Doubles are truncated to int before storing: 5.0 is stored as 5, and 2.9 is stored
            // as 2.
            if(map.get(key) instanceof Double)
                Prefs.putInt2(key, ((Double) map.get(key)).intValue());
            else if(map.get(key) instanceof Integer){
                // This is a substring test, not equality. Any key whose text contains the language
                // key text keeps an Integer value as a string, for example 1 is stored as "1".
                // Every other Integer is stored as an int.
                if(key.contains(getStringResource(R.string.pref_lang)))
                    Prefs.putString2(key, String.valueOf(map.get(key)));
                else
                    Prefs.putInt2(key, Integer.parseInt(String.valueOf(map.get(key))));
                }
                else if(map.get(key) instanceof Boolean)
                    Prefs.putBoolean2(key, Boolean.valueOf(String.valueOf(map.get(key))));
                else if(map.get(key) instanceof String){
                    // The variable is named url but holds every String value; only the server URL
                    // key gets the rewriting below.
                    String url = String.valueOf(map.get(key));
                    if(key.equals(AppController.getResourceString(R.string.pref_url))) {
                        String[] urlSplit = url.split("/");
                        if (!urlSplit[urlSplit.length - 1].equalsIgnoreCase("json"))
                            url = url + "/" + "json";
                    }
                    // The PIN key is filtered out, so a PIN present in the configuration is never
                    // written into Prefs by this method.
                    if(!key.equals(AppController.getResourceString(R.string.pref_pin)))
                        Prefs.putString2(key, url);
                }
            }
    }

    /**
     * Reads, decrypts and parses the file into a fresh Configurations. It returns null when the
     * decrypted text is null or empty. It does not touch the configurations field or
     * AppController.
     */
    public Configurations loadConfigurations(){

        Configurations configObject = new Configurations();
        String configString = readConfigFile();
        if(configString != null && configString.length() > 0){
            return configObject.parse(configString);
        }
        return null;
    }

    /**
     * Builds the configuration lazily from Prefs on the first call. The file is only used to
     * decide whether to write: when it already exists nothing is written, and when it is missing
     * the freshly built configuration is encrypted and appended to a new file. The file's own
     * contents are never read here.
     */
    public Configurations getConfigurations() {

        if(configurations == null){
            // configFileExists also creates the directory, so the append in
            // initConfigurations(true) can create the file inside it.
            if(configFileExists()){
                initConfigurations(false);
            }else{
                initConfigurations(true);
            }
        }
        return configurations;
    }

    /**
     * Server section. Every value except the socket port is read through getEncryptedString with
     * no default; the port is read as an int.
     */
    private HashMap<String, Object> createServerPreferenceMap(){
        HashMap<String, Object> serverPrefMap = new HashMap<>();
        serverPrefMap.put(getStringResource(R.string.pref_url),Prefs.getEncryptedString(getStringResource(R.string.pref_url)));
        serverPrefMap.put(getStringResource(R.string.pref_webservice_password),Prefs.getEncryptedString(getStringResource(R.string.pref_webservice_password)));
        serverPrefMap.put(getStringResource(R.string.pref_web_shop_id),Prefs.getEncryptedString(getStringResource(R.string.pref_web_shop_id)));
        serverPrefMap.put(getStringResource(R.string.pref_socket_ip),Prefs.getEncryptedString(getStringResource(R.string.pref_socket_ip)));
        serverPrefMap.put(getStringResource(R.string.pref_socket_port),Prefs.getInt2(getStringResource(R.string.pref_socket_port)));
        return serverPrefMap;
    }

    private HashMap<String,Object> createLoginPreferenceMap(){
        HashMap<String, Object> loginPrefMap = new HashMap<>();
        loginPrefMap.put(getStringResource(R.string.pref_uname),Prefs.getEncryptedString(getStringResource(R.string.pref_uname)));
        loginPrefMap.put(getStringResource(R.string.pref_emp_id),Prefs.getEncryptedString(getStringResource(R.string.pref_emp_id)));
        loginPrefMap.put(getStringResource(R.string.pref_pswd),Prefs.getEncryptedString(getStringResource(R.string.pref_pswd)));
        // "Remember" defaults to true when it has never been stored.
        loginPrefMap.put(getStringResource(R.string.pref_rem_chk),Prefs.getBoolean2(getStringResource(R.string.pref_rem_chk),true));
        return loginPrefMap;
    }

    /**
     * General section. Each value has a default, so a fresh install still yields a complete map.
     */
    private HashMap<String,Object> createGeneralPreferenceMap(){
        HashMap<String, Object> generalPrefMap = new HashMap<>();
        generalPrefMap.put(getStringResource(R.string.pref_home),Prefs.getIntOrDefault(getStringResource(R.string.pref_home), HomeValue.VISITOR_INFO.getValue()));
        generalPrefMap.put(getStringResource(R.string.pref_lang),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_lang),getStringResource(R.string.en)));
        generalPrefMap.put(getStringResource(R.string.pref_set_log_auth),Prefs.getBoolean2(getStringResource(R.string.pref_set_log_auth),true));
        generalPrefMap.put(getStringResource(R.string.pref_auto_launch),Prefs.getBoolean2(getStringResource(R.string.pref_auto_launch),true));
        generalPrefMap.put(getStringResource(R.string.pref_int_act),Prefs.getBoolean2(getStringResource(R.string.pref_int_act),true));
        generalPrefMap.put(getStringResource(R.string.pref_event_tracing_status),Prefs.getBoolean2(getStringResource(R.string.pref_event_tracing_status),false));
        // The PIN is read here even though writePreferences never writes it back; a default
        // resource value is used when it is absent.
        generalPrefMap.put(getStringResource(R.string.pref_pin),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_pin), getStringResource(R.string.pref_default_pin)));
        generalPrefMap.put(getStringResource(R.string.pref_theme),Prefs.getIntOrDefault(getStringResource(R.string.pref_theme), ThemeOptions.Theme_Regal_Blue_Light.getValue()));
        // The orientation default depends on the device, so an unset value differs between tablet
        // and phone.
        generalPrefMap.put(getStringResource(R.string.pref_layout_orientation),Prefs.getIntOrDefault(getStringResource(R.string.pref_layout_orientation), getOrientationValue()));
        return generalPrefMap;
    }

    /**
     * Tablets get the landscape value and every other device gets the portrait value, as decided
     * by Utility.isTablet().
     */
    private int getOrientationValue(){
        return Utility.isTablet() ? Orientation.Landscape.getValue() : Orientation.Portrait.getValue();
    }

    /**
     * Switch-screen section. The idle and switch intervals are each split into hour, minute and
     * second keys, and each interval defaults to 0h 0m 5s.
     */
    private HashMap<String,Object> createSwitchScreenPreferenceMap(){
        HashMap<String, Object> switchScreenPrefMap = new HashMap<>();
        switchScreenPrefMap.put(getStringResource(R.string.pref_auto_switch), Prefs.getBoolean2(getStringResource(R.string.pref_auto_switch), false));
        switchScreenPrefMap.put(getStringResource(R.string.pref_switch_screen_idle_h), Prefs.getIntOrDefault(getStringResource(R.string.pref_switch_screen_idle_h), Numbers.ZERO.getValue()));
        switchScreenPrefMap.put(getStringResource(R.string.pref_switch_screen_idle_m), Prefs.getIntOrDefault(getStringResource(R.string.pref_switch_screen_idle_m), Numbers.ZERO.getValue()));
        switchScreenPrefMap.put(getStringResource(R.string.pref_switch_screen_idle_s), Prefs.getIntOrDefault(getStringResource(R.string.pref_switch_screen_idle_s), Numbers.FIVE.getValue()));
        switchScreenPrefMap.put(getStringResource(R.string.pref_switch_screen_h), Prefs.getIntOrDefault(getStringResource(R.string.pref_switch_screen_h), Numbers.ZERO.getValue()));
        switchScreenPrefMap.put(getStringResource(R.string.pref_switch_screen_m), Prefs.getIntOrDefault(getStringResource(R.string.pref_switch_screen_m), Numbers.ZERO.getValue()));
        switchScreenPrefMap.put(getStringResource(R.string.pref_switch_screen_s), Prefs.getIntOrDefault(getStringResource(R.string.pref_switch_screen_s), Numbers.FIVE.getValue()));

        // Adds one path key and one status key per PageSequenceEnum constant, in declaration
        // order. The path defaults to index plus 10, so the first constant gets 10 and the third
        // gets 12. Reordering or inserting constants therefore changes the stored defaults of
        // those after it. Every status defaults to true.
        for(int i = 0; i < PageSequenceEnum.values().length; i++){
            switchScreenPrefMap.put(getStringResource(PageSequenceEnum.values()[i].getPathResId()), Prefs.getIntOrDefault(getStringResource(PageSequenceEnum.values()[i].getPathResId()), i+10));
            switchScreenPrefMap.put(getStringResource(PageSequenceEnum.values()[i].getStatusResId()), Prefs.getBoolean2(getStringResource(PageSequenceEnum.values()[i].getStatusResId()), true));
        }
        return switchScreenPrefMap;
    }

    /**
     * Advertisement section. It has the same interval layout as switch-screen: the show interval
     * and the ad duration each default to 0h 0m 5s.
     */
    private HashMap<String,Object> createAdvertisementMap(){
        HashMap<String, Object> advertisementPrefMap = new HashMap<>();
        advertisementPrefMap.put(getStringResource(R.string.pref_show_advertisement), Prefs.getBoolean2(getStringResource(R.string.pref_show_advertisement), false));
        advertisementPrefMap.put(getStringResource(R.string.pref_advertisement_h), Prefs.getIntOrDefault(getStringResource(R.string.pref_advertisement_h), Numbers.ZERO.getValue()));
        advertisementPrefMap.put(getStringResource(R.string.pref_advertisement_m), Prefs.getIntOrDefault(getStringResource(R.string.pref_advertisement_m), Numbers.ZERO.getValue()));
        advertisementPrefMap.put(getStringResource(R.string.pref_advertisement_s), Prefs.getIntOrDefault(getStringResource(R.string.pref_advertisement_s), Numbers.FIVE.getValue()));
        advertisementPrefMap.put(getStringResource(R.string.pref_ad_duration_h), Prefs.getIntOrDefault(getStringResource(R.string.pref_ad_duration_h), Numbers.ZERO.getValue()));
        advertisementPrefMap.put(getStringResource(R.string.pref_ad_duration_m), Prefs.getIntOrDefault(getStringResource(R.string.pref_ad_duration_m), Numbers.ZERO.getValue()));
        advertisementPrefMap.put(getStringResource(R.string.pref_ad_duration_s), Prefs.getIntOrDefault(getStringResource(R.string.pref_ad_duration_s), Numbers.FIVE.getValue()));

        // Adds one path key and one status key per AdSequenceEnum constant. The path is a string
        // defaulting to empty and the status defaults to false, so no ad slot is active until it
        // is configured.
        for(int i = 0; i < AdSequenceEnum.values().length; i++){
            advertisementPrefMap.put(getStringResource(AdSequenceEnum.values()[i].getPathResId()), Prefs.getEncryptedStringOrDefault(getStringResource(AdSequenceEnum.values()[i].getPathResId()), ""));
            advertisementPrefMap.put(getStringResource(AdSequenceEnum.values()[i].getStatusResId()), Prefs.getBoolean2(getStringResource(AdSequenceEnum.values()[i].getStatusResId()), false));
        }
        return advertisementPrefMap;
    }

    /**
     * Builds the visitor-info section as a map of display options plus the visitor zone ids taken
     * from InfoTypeDataManager.
     */
    private VisitorInfoPreference createVisitorInfoPreference(){
        VisitorInfoPreference visitorInfoPrefObject = new VisitorInfoPreference();
        HashMap<String, Object> visitorInfoPrefMap = new HashMap<>();
        visitorInfoPrefMap.put(getStringResource(R.string.pref_clear_vis),Prefs.getBoolean2(getStringResource(R.string.pref_clear_vis), false));
        // The clear-visitor delay defaults to 1 minute 0 seconds; the switch above defaults to
        // off.
        visitorInfoPrefMap.put(getStringResource(R.string.pref_clear_vis_m),Prefs.getIntOrDefault(getStringResource(R.string.pref_clear_vis_m), Numbers.ONE.getValue()));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_clear_vis_s),Prefs.getIntOrDefault(getStringResource(R.string.pref_clear_vis_s), Numbers.ZERO.getValue()));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_v_info_name),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_v_info_name), getStringResource(R.string.vis_info)));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_mode),Prefs.getIntOrDefault(getStringResource(R.string.pref_mode), GridList.GRID.getValue()));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_vis_no),Prefs.getIntOrDefault(getStringResource(R.string.pref_vis_no), Numbers.SIX.getValue()));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_invalid_msg),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_invalid_msg), getStringResource(R.string.subscrip_invalid_contact_reception)));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_pro_dia),Prefs.getIntOrDefault(getStringResource(R.string.pref_pro_dia), ProfileValue.VISITOR.getValue()));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_dis_opt_default),Prefs.getBoolean2(getStringResource(R.string.pref_dis_opt_default), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_vis_name),Prefs.getBoolean2(getStringResource(R.string.pref_vis_name), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_pro_pic),Prefs.getBoolean2(getStringResource(R.string.pref_pro_pic), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_gender),Prefs.getBoolean2(getStringResource(R.string.pref_gender), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_birth),Prefs.getBoolean2(getStringResource(R.string.pref_birth), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_subs_name),Prefs.getBoolean2(getStringResource(R.string.pref_subs_name), true));
        // The custom display options have their own flags and, further down, their own string
        // values, separate from the default display set.
        visitorInfoPrefMap.put(getStringResource(R.string.pref_dis_opt_custom),Prefs.getBoolean2(getStringResource(R.string.pref_dis_opt_custom), false));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_vis_name_custom),Prefs.getBoolean2(getStringResource(R.string.pref_vis_name_custom), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_gender_custom),Prefs.getBoolean2(getStringResource(R.string.pref_gender_custom), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_birth_custom),Prefs.getBoolean2(getStringResource(R.string.pref_birth_custom), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_subs_name_custom),Prefs.getBoolean2(getStringResource(R.string.pref_subs_name_custom), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_reader_name_custom),Prefs.getBoolean2(getStringResource(R.string.pref_reader_name_custom), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_pro_pic_custom),Prefs.getBoolean2(getStringResource(R.string.pref_pro_pic_custom), true));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_vis_name_custom_value),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_vis_name_custom_value), ""));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_gender_custom_value),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_gender_custom_value), ""));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_birth_custom_value),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_birth_custom_value), ""));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_subs_name_custom_value),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_subs_name_custom_value), ""));
        visitorInfoPrefMap.put(getStringResource(R.string.pref_reader_name_custom_value),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_reader_name_custom_value), ""));
        visitorInfoPrefMap.put(getStringResource(R.string.profile_pic),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.profile_pic), ""));
        // The zone ids come from InfoTypeDataManager's current selection, not from Prefs, so its
        // state must be ready before this runs.
        visitorInfoPrefObject.setZoneId(infoTypeDataManager.getVisitorZoneIds());
        visitorInfoPrefObject.setPreferencesMap(visitorInfoPrefMap);
        return visitorInfoPrefObject;
    }

    /**
     * Zone summary section: the autoslide interval (default 0h 0m 5s, enabled), a display name and
     * the selected zone ids from InfoTypeDataManager.
     */
    private ZoneSummaryPreference createZoneSummaryPreference(){
        ZoneSummaryPreference zoneSumPrefObject = new ZoneSummaryPreference();
        HashMap<String, Object> zoneSummaryPrefMap = new HashMap<>();
        zoneSummaryPrefMap.put(getStringResource(R.string.pref_autoslide_h),Prefs.getIntOrDefault(getStringResource(R.string.pref_autoslide_h), Numbers.ZERO.getValue()));
        zoneSummaryPrefMap.put(getStringResource(R.string.pref_autoslide_m),Prefs.getIntOrDefault(getStringResource(R.string.pref_autoslide_m), Numbers.ZERO.getValue()));
        zoneSummaryPrefMap.put(getStringResource(R.string.pref_autoslide_s),Prefs.getIntOrDefault(getStringResource(R.string.pref_autoslide_s), Numbers.FIVE.getValue()));
        zoneSummaryPrefMap.put(getStringResource(R.string.pref_screen_autoslide),Prefs.getBoolean2(getStringResource(R.string.pref_screen_autoslide), true));
        zoneSummaryPrefMap.put(getStringResource(R.string.pref_zone_sum_name),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_zone_sum_name), getStringResource(R.string.zone_summ)));
        zoneSumPrefObject.setZoneId(infoTypeDataManager.getSelectedZoneIds());
        zoneSumPrefObject.setPreferencesMap(zoneSummaryPrefMap);
        return zoneSumPrefObject;
    }

    /**
     * Exhibition section: the autoslide interval, display flags, a display mode, the texts for the
     * three colour legends and three id selections from InfoTypeDataManager.
     */
    private ExhibitionPreference createExhibitionPreference(){
        ExhibitionPreference exhibitionPrefObject = new ExhibitionPreference();
        HashMap<String, Object> exhibitionPrefMap = new HashMap<>();
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_autoslide_h),Prefs.getIntOrDefault(getStringResource(R.string.pref_exhi_autoslide_h), Numbers.ZERO.getValue()));
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_autoslide_m),Prefs.getIntOrDefault(getStringResource(R.string.pref_exhi_autoslide_m), Numbers.ZERO.getValue()));
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_autoslide_s),Prefs.getIntOrDefault(getStringResource(R.string.pref_exhi_autoslide_s), Numbers.FIVE.getValue()));
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_price),Prefs.getBoolean2(getStringResource(R.string.pref_exhi_price), false));
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_disp_toggle),Prefs.getBoolean2(getStringResource(R.string.pref_exhi_disp_toggle), false));
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_slot_type),Prefs.getBoolean2(getStringResource(R.string.pref_exhi_slot_type), false));
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_past),Prefs.getBoolean2(getStringResource(R.string.pref_exhi_past), true));
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_name),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_exhi_name), getStringResource(R.string.exhibition)));
        exhibitionPrefMap.put(getStringResource(R.string.pref_exhi_disp),Prefs.getIntOrDefault(getStringResource(R.string.pref_exhi_disp), ExhibitionDisplay.AVAILABLE.getValue()));
        exhibitionPrefMap.put(getStringResource(R.string.pref_green_legends),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_green_legends), getStringResource(R.string.available_caps)));
        exhibitionPrefMap.put(getStringResource(R.string.pref_orange_legends),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_orange_legends), getStringResource(R.string.filling_fast_caps)));
        exhibitionPrefMap.put(getStringResource(R.string.pref_red_legends),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_red_legends), getStringResource(R.string.full_caps)));
        // The exhibition, audience and type ids are stored in separate fields.
        // saveExhibitionPreference pushes only the exhibition ids back to InfoTypeDataManager.
        exhibitionPrefObject.setExhibitionId(infoTypeDataManager.getSelectedExpositionIds());
        exhibitionPrefObject.setExhibitionTargetGroupId(infoTypeDataManager.getSelectedAudienceIds());
        exhibitionPrefObject.setExhibitionTypeId(infoTypeDataManager.getSelectedExpositionTypeIds());
        exhibitionPrefObject.setPreferencesMap(exhibitionPrefMap);
        return exhibitionPrefObject;
    }

    /**
     * Booking section: the autoslide interval, occupancy overview settings, six field slots plus a
     * locker slot, per-field visibility flags and code-or-name display choices.
     */
    private BookingPreference createBookingPreference(){
        BookingPreference bookingPreferenceObject = new BookingPreference();
        HashMap<String, Object> bookingPreferenceMap = new HashMap<>();
        bookingPreferenceMap.put(getStringResource(R.string.pref_autoslide_infra_h),Prefs.getIntOrDefault(getStringResource(R.string.pref_autoslide_infra_h), Numbers.ZERO.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_autoslide_infra_m),Prefs.getIntOrDefault(getStringResource(R.string.pref_autoslide_infra_m), Numbers.ZERO.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_autoslide_infra_s),Prefs.getIntOrDefault(getStringResource(R.string.pref_autoslide_infra_s), Numbers.FIVE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_oov_name),Prefs.getEncryptedStringOrDefault(getStringResource(R.string.pref_oov_name), getStringResource(R.string.occ_overview)));
        // The occupancy duration defaults to the value of ValueInt.TWENTY_FOUR.
        bookingPreferenceMap.put(getStringResource(R.string.pref_dur_occ),Prefs.getIntOrDefault(getStringResource(R.string.pref_dur_occ), ValueInt.TWENTY_FOUR.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_optional_booking),Prefs.getBoolean2(getStringResource(R.string.pref_optional_booking), false));
        bookingPreferenceMap.put(getStringResource(R.string.pref_booking_current_preview),Prefs.getIntOrDefault(getStringResource(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_booking_display_cust_img),Prefs.getBoolean2(getStringResource(R.string.pref_booking_display_cust_img), false));



        // Field slots 1 to 6 default to customer name, time, activity code, booking description,
        // infra code and place code, in that order. Each slot stores an int chosen from
        // BookingFields.
        bookingPreferenceMap.put(getStringResource(R.string.pref_field_1),Prefs.getIntOrDefault(getStringResource(R.string.pref_field_1), BookingFields.CUSTOMER_NAME.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_field_2),Prefs.getIntOrDefault(getStringResource(R.string.pref_field_2), BookingFields.TIME.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_field_3),Prefs.getIntOrDefault(getStringResource(R.string.pref_field_3), BookingFields.ACTIVITY_CODE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_field_4),Prefs.getIntOrDefault(getStringResource(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_field_5),Prefs.getIntOrDefault(getStringResource(R.string.pref_field_5), BookingFields.INFRA_CODE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_field_6),Prefs.getIntOrDefault(getStringResource(R.string.pref_field_6), BookingFields.PLACE_CODE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_booking_locker),Prefs.getIntOrDefault(getStringResource(R.string.pref_booking_locker), BookingFields.LOCKER_CODE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_cust_image),Prefs.getBoolean2(getStringResource(R.string.pref_occ_cust_image), false));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_cust),Prefs.getBoolean2(getStringResource(R.string.pref_occ_cust), true));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_date),Prefs.getBoolean2(getStringResource(R.string.pref_occ_date), true));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_act),Prefs.getBoolean2(getStringResource(R.string.pref_occ_act), true));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_booking_desc),Prefs.getBoolean2(getStringResource(R.string.pref_occ_booking_desc), true));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_locker),Prefs.getBoolean2(getStringResource(R.string.pref_occ_locker), true));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_infra),Prefs.getBoolean2(getStringResource(R.string.pref_occ_infra), true));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_place),Prefs.getBoolean2(getStringResource(R.string.pref_occ_place), true));
        // The four display keys default to showing codes, not names.
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_activity_display),Prefs.getIntOrDefault(getStringResource(R.string.pref_occ_activity_display), DisplayValues.CODE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_infra_display),Prefs.getIntOrDefault(getStringResource(R.string.pref_occ_infra_display), DisplayValues.CODE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_locker_display),Prefs.getIntOrDefault(getStringResource(R.string.pref_occ_locker_display), DisplayValues.CODE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_occ_place_display),Prefs.getIntOrDefault(getStringResource(R.string.pref_occ_place_display), DisplayValues.CODE.getValue()));
        bookingPreferenceMap.put(getStringResource(R.string.pref_booking_text_size),Prefs.getIntOrDefault(getStringResource(R.string.pref_booking_text_size), TextSize.MEDIUM.getValue()));
        // The activity ids may be null; saveBookingPreference checks for this before pushing them
        // back.
        bookingPreferenceObject.setActivitiesId(infoTypeDataManager.getSelectedActivityIds());
        bookingPreferenceObject.setPlaceId(infoTypeDataManager.getSelectedPlaceIds());
        bookingPreferenceObject.setPreferencesMap(bookingPreferenceMap);

        return bookingPreferenceObject;
    }

    /**
     * Rebuilds every section from Prefs, replaces the in-memory configuration and publishes it to
     * AppController. With saveToFile set, the string form is encrypted and appended to the file.
     * Because that write appends, the file must be empty beforehand to hold a single
     * configuration; prepareConfigFile clears it first.
     */
    public void initConfigurations(boolean saveToFile) {

        configurations = new Configurations();
        // The config preference slot receives the server map built above.
        configurations.setConfigurationPreference(createServerPreferenceMap());
        configurations.setLoginPreference(createLoginPreferenceMap());
        configurations.setGeneralPreference(createGeneralPreferenceMap());
        configurations.setSwitchScreenPreference(createSwitchScreenPreferenceMap());
        configurations.setAdvertisementPreference(createAdvertisementMap());
        configurations.setVisitorInfoPreferences(createVisitorInfoPreference());
        configurations.setZoneSummaryPreference(createZoneSummaryPreference());
        configurations.setExhibitionPreference(createExhibitionPreference());
        configurations.setBookingPreference(createBookingPreference());

        // Published before any file write, so AppController sees the new settings even if the
        // write fails.
        AppController.getInstance().setConfigurations(configurations);

        if(saveToFile)
            saveEncryptedAsync(configurations.getStringFormat());
    }

    /**
     * Restores Prefs from AppController's configuration, for example after one was loaded from the
     * file and handed to AppController. It overwrites the configurations field, and AppController
     * must hold a non-null Configurations or the first save helper fails. Each section writes its
     * keys, and the sections with ids also update InfoTypeDataManager.
     */
    public void loadPreferences(){
        configurations = AppController.getInstance().getConfigurations();
        saveConfigurationPreference();
        saveAdvertisementPreference();
        saveBookingPreference();
        saveExhibitionPreference();
        saveVisitorInfoPreference();
        saveZoneSummaryPreference();
        saveGeneralPreference();
        saveSwitchScreenPreference();
        saveLoginPreference();
    }

    /**
     * Callback for checkStorageSpace; onNoSpaceLeft is raised instead of writing the file.
     */
    public interface ConfigurationFileOperationListener{
        void onNoSpaceLeft();
    }

    /**
     * Every preference key and default text is resolved through the application context's
     * resources, so keys follow the string resources.
     */
    private String getStringResource(int resourceId){
        return AppController.getAppContext().getResources().getString(resourceId);
    }

  /* ###### EXTERNAL FILE OPERATIONS *** START ##### */

    public boolean configFileExists(){
        // The directory is created as a side effect even though the method only checks for the
        // file.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + configDirectory);
        dir.mkdirs();
        File file = new File(dir,fileName);
        if(file.exists())
            return true;
        else
            return false;
    }

    /**
     * Runs the file write only when free external storage is above minFreeSpace. At or below
     * 10,000,000 bytes the listener is notified and nothing is written. The listener must be
     * non-null in that case.
     */
    public void checkStorageSpace(ConfigurationFileOperationListener configListener){
        if(getFreeStorageBytes() <= minFreeSpace){
            // No space left, hence raise callback and return
            configListener.onNoSpaceLeft();
        }else{
            // Free space available, hence go ahead with file operation below
            prepareConfigFile();
        }
    }

    /**
     * Regenerates the config file from the current Prefs. An existing file is truncated before
     * initConfigurations(true) appends, so it ends up holding one encrypted configuration instead
     * of accumulating copies.
     */
    private void prepareConfigFile(){
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + configDirectory);
        dir.mkdirs();
        File file = new File(dir,fileName);
        if(file.exists()){
            clearFile();
            initConfigurations(true);
        }else{
            try {
                // A failure to create the file is only printed; initConfigurations still runs and
                // still publishes the settings to AppController.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            initConfigurations(true);
        }
    }

    /**
     * Returns available bytes on the external storage volume as block size times available blocks.
     */
    private long getFreeStorageBytes(){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        // From API 18 the long-returning StatFs methods are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        }
        else {
            // Older APIs return ints, so both are cast to long before multiplying. 4096 *
            // 1,000,000 = 4,096,000,000 would exceed the int maximum of 2,147,483,647.
            bytesAvailable = (long) stat.getBlockSize() * (long)stat.getAvailableBlocks();
        }
        return bytesAvailable;
    }

    /**
     * Appends the text to the config file and returns false on any IOException. It shares the
     * instance lock with clearFile and saveEncryptedAsync, so a clear and an append on this
     * instance cannot interleave.
     */
    private synchronized boolean appendToFile(String data){
        File basePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File configFile = new File(basePath,configDirectory + "/" + fileName);
        try {

            // Append mode keeps existing content, so callers that want a single configuration must
            // clear the file first.
            FileOutputStream fileOutputStream = new FileOutputStream(configFile, true);

            OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
            try {
                writer.append(data);
            } finally {
                // Closing the writer in finally flushes buffered text and releases the file even
                // if append throws.
                writer.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Encrypts the text and appends it to the config file. The RxJava chain only delivers the item
     * to the empty onNext, and the appendToFile result is dropped, so a failed write is not
     * reported.
     */
    private synchronized void saveEncryptedAsync(String data){

        // The encrypted configuration is written as soon as the subscription starts
        Observable.just(data)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Writes the parameter captured from the enclosing method, not an emitted
                        // item. In RxJava 2, subscribeOn and observeOn pass onSubscribe through
                        // during subscribe() on the calling thread, so this encrypt-and-append
                        // finishes before saveEncryptedAsync returns.
                        appendToFile(AES.encrypt(data));
                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Empties the config file while holding the instance lock. If the file cannot be opened, the
     * error is printed and the file is left as it was.
     */
    private synchronized void clearFile(){
        File basePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File configFile = new File(basePath,configDirectory + "/" + fileName);
        PrintWriter pw = null;
        try {
            // Constructing a PrintWriter on a File truncates it to zero length, or creates it if
            // it is missing; that truncation is what clears the file.
            pw = new PrintWriter(configFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Printing an empty string adds nothing; the close is what releases the file.
        pw.print("");
        pw.close();
    }

    /**
     * Reads the whole file and returns AES.decrypt of its text. Any IOException, such as a missing
     * file, is swallowed and leaves the text built so far, which may be empty; loadConfigurations
     * guards against null or empty results.
     */
    private String readConfigFile(){
        File basePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File configFile = new File(basePath,configDirectory + "/" + fileName);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(configFile));
            try {
                String line = null;
                // readLine strips line endings, so each line is re-terminated with '\n'. A
                // one-line file "abc" is passed to decrypt as "abc\n".
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append('\n');
                }
            } finally {
                // The reader is closed in finally even when reading fails partway.
                reader.close();
            }
        } catch (IOException e) {
        }
        return AES.decrypt(stringBuilder.toString());
    }

    /* ###### EXTERNAL FILE OPERATIONS *** END ##### */

}
