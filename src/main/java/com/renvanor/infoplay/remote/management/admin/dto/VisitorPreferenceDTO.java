package com.renvanor.infoplay.remote.management.admin.dto;

import android.os.Environment;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

import java.io.File;
import java.util.ArrayList;

/**
 * Typed view over the visitor info preference map. Each option has a show flag, a custom flag and,
 * for text options, a custom value, all under separate keys. Setting one never changes the others.
 */
public class VisitorPreferenceDTO extends CommonMethod {

    /**
     * Display Birth date
     * @return boolean
     */
    public boolean isBirth() {
        // Unboxes the stored Boolean. A null value throws NullPointerException and another type
        // throws ClassCastException.
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_birth));
    }

    /**
     * To enable or disable custom birth date
     * @return boolean
     */
    public boolean isBirthCustom() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_birth_custom));
    }

    /**
     * Custom Birth date value
     * @return String
     */
    public String getBirthCustomValue() {
        // Returns whatever string setBirthCustomValue stored, including null. The result is not
        // checked against isBirthCustom.
        return (String) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_birth_custom_value));
    }

    /**
     * To enable or disable clear visitor
     * @return boolean
     */
    public boolean isClearVisitor() {
        // This is only the flag; the clear time is held under separate minute and second keys.
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_clear_vis));
    }

    /**
     * Get Clear visitor mins
     * @return int
     */
    public int getClearVisitorMinutes() {
        // The minutes and seconds for clearing the visitor are separate keys; see
        // getClearVisitorSeconds.
        return (int) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_clear_vis_m));
    }

    /**
     * Stores the image under the given position in the shared CommonMethod.uploadedImages map
     */
    public void cacheValue(String image, int position) {
        // Both branches make the same put, so image replaces any earlier value stored under key position. The
        // map is keyed by the int, the reverse of the parameter order.
        if (null!=uploadedImages && !uploadedImages.containsKey(position)){
            uploadedImages.put(position,image);
        }else{
            uploadedImages.put(position, image);
        }
    }

    /**
     * Get Clear visitor seconds
     * @return int
     */
    public int getClearVisitorSeconds() {
        return (int) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_clear_vis_s));
    }

    /**
     * To enable or disable custom display option
     * @return boolean
     */
    public boolean isDisplayOptionCustom() {
        // Custom and default display options are two independent flags. Nothing here keeps them
        // exclusive, so both can read true.
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_dis_opt_custom));
    }

    /**
     * To enable or disable default display option
     * @return boolean
     */
    public boolean isDisplayOptionDefault() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_dis_opt_default));
    }

    /**
     * Display Gender
     * @return boolean
     */
    public boolean isGender() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_gender));
    }

    /**
     * To enable or disable custom gender value
     * @return boolean
     */
    public boolean isGenderCustom() {
        // This is the custom flag for gender. The custom text comes from getGenderCustomValue and
        // can be set while this flag is false.
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_gender_custom));
    }

    /**
     * Custom gender value
     * @return String 
     */
    public String getGenderCustomValue() {
        return (String) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_gender_custom_value));
    }

    /**
     * To get invalid message
     * @return String
     */
    public String getInvalidMessage() {
        return (String) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_invalid_msg));
    }

    /**
     * Saves the reader selection for the first visitor info zone id
     * @param zoneIds : ArrayList<String>
     */
    public void saveZoneIdsToInfoType(ArrayList<String> zoneIds) {
        // Uses only the first zone id stored in the visitor info preferences as the info code id,
        // so at least one id must be stored through setZoneId2 first. The given zoneIds become the
        // reader selection for that id.
        String infoCodeId = AppController.getInstance().getConfigurations().getVisitorInfoPreferences().zoneId.get(0);
        // The selection is saved through InfoTypeDataManager, not the preference map, so no getter
        // in this class reads it back.
        InfoTypeDataManager.getInstance(AppController.getAppContext()).setReaderSelection(zoneIds, infoCodeId);
    }

    /**
     * To get mode
     * @return int
     */
    public int getMode() {
        return (int) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_mode));
    }

    /**
     * To set zone ids in visitor info preferences
     * @param zoneIds : ArrayList<String>
     */
    public void setZoneId2(ArrayList<String> zoneIds) {
        // Replaces the zone id list that saveZoneIdsToInfoType reads its first entry from.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().setZoneId(zoneIds);
    }

    /**
     * To enable/disable profile picture
     * @return boolean
     */
    public boolean isProfilePic() {
        // This is the show flag for the profile picture. The image path comes from
        // getProfilePicturePath and does not depend on it.
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_pro_pic));
    }

    /**
     * To enable/disable custom profile picture
     * @return boolean
     */
    public boolean isProfilePicCustom() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_pro_pic_custom));    }

    /**
     * Get Profile diameter
     * @return int 
     */
    public int getProfileDiameter() {
        // The diameter is stored as a bare int, with no unit or range applied here.
        return (int) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_pro_dia));
    }

    /**
     * Get profile picture path
     * @return String
     */
    public String getProfilePicturePath() {
        // Built from the external storage root on each call, not from the preferences, so the
        // profile picture flags do not change it. With a root of /storage/emulated/0 the result is
        // /storage/emulated/0/InfoPlay/profile.jpg.
        return Environment.getExternalStorageDirectory().toString() + File.separator +"InfoPlay"+ File.separator+
                "profile.jpg";
    }

    /**
     * To enable/disable custom reader name
     * @return boolean
     */
    public boolean isReaderNameCustom() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_reader_name_custom));    }

    /**
     * To get Reader name
     * @return String
     */
    public String getReaderNameCustomValue() {
        return (String) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_reader_name_custom_value));
    }

    /**
     * Display flag for the subscriber name, written by setSubsName. The custom flag and custom
     * value use separate keys.
     */
    public boolean isSubsName() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_subs_name));
    }

    /**
     * To enable/disable subsbscriber name
     * @return boolean
     */
    public boolean isSubsNameCustom() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_subs_name_custom));
    }

    /**
     * To get subscriber name
     * @return String 
     */
    public String getSubsNameCustomValue() {
        return (String) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_subs_name_custom_value));
    }

    /**
     * To get visitor info name
     * @return String
     */
    public String getVisitorInfoName() {
        // Returns null if setVisitorInfoName stored null.
        return (String) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_v_info_name));
    }

    /**
     * Display Visitor name
     * @return boolean
     */
    public boolean isVisitorName() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_vis_name));
    }

    /**
     * To enable/disable visitor name
     * @return boolean
     */
    public boolean isVisitorNameCustom() {
        return (boolean) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_vis_name_custom));    }

    /**
     * To get visitor name
     * @return String
     */
    public String getVisitorNameCustomValue() {
        return (String) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_vis_name_custom_value));
    }

    /**
     * To get visitor number
     * @return int
     */
    public int getVisitorNumber() {
        // Unboxes the Integer stored by setVisitorNumber.
        return (int) AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .get(getString(R.string.pref_vis_no));
    }

    /**
     * Display Birth date
     * @param birth : boolean
     */
    public void setBirth(boolean birth) {
        // Stored as a Boolean to match the cast in isBirth. Any other type stored under this key
        // makes that getter throw.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_birth), birth);
    }

    /**
     * To enable or disable custom birth date
     * @param birthCstom : boolean
     */
    public void setBirthCustom(boolean birthCstom) {
        // Only the flag changes; the custom value set by setBirthCustomValue stays as it was.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_birth_custom), birthCstom);
    }

    /**
     * Custom Birth date value
     * @param value : String
     */
    public void setBirthCustomValue(String value) {
        // Null is stored as given and returned as null by getBirthCustomValue.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_birth_custom_value), value);
    }

    /**
     * To enable or disable clear visitor
     * @param clearVisitior : boolean
     */
    public void setClearVisitor(boolean clearVisitior) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_clear_vis), clearVisitior);
    }

    /**
     * Set Clear visitor mins
     * @param clearVisitiorMinutes : int
     */
    public void setClearVisitorMinutes(int clearVisitiorMinutes) {
        // There is no range check. Minutes and seconds are stored separately and not normalised.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_clear_vis_m), clearVisitiorMinutes);
    }

    /**
     * Set Clear visitor seconds
     * @param clearVisitiorSeconds : int 
     */
    public void setClearVisitorSeconds(int clearVisitiorSeconds) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_clear_vis_s), clearVisitiorSeconds);
    }

    /**
     * To enable or disable custom display option
     * @param diaOpCustom : boolean
     */
    public void setDisplayOptionCustom(boolean diaOpCustom) {
        // Setting this to true does not clear the default option flag, so both must be set when
        // switching.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_dis_opt_custom), diaOpCustom);
    }


    /**
     * To enable or disable default display option
     * @param diaOpDefault : boolean
     */
    public void setDisplayOptionDefault(boolean diaOpDefault) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_dis_opt_default), diaOpDefault);
    }


    /**
     * To set invalid message
     * @param msg : String
     */
    public void setInvalidMessage(String msg) {
        // Null is stored as given and returned as null by getInvalidMessage.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_invalid_msg), msg);
    }

    /**
     * To set mode
     * @param mode : int
     */
    public void setMode(int mode) {
        // Mode is stored as an int, and getMode reads it back with the same unboxing cast.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_mode), mode);
    }

    /**
     * Set Profile diameter
     * @param proDia : int
     */
    public void setProfileDiameter(int proDia) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_pro_dia), proDia);
    }

    /**
     * To enable or disable profile picture
     * @param propic : boolean
     */
    public void setProfilePic(boolean propic) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_pro_pic), propic);
    }

    /**
     * To enable or disable custom profile picture
     * @param propicCustom : boolean
     */
    public void setProfilePicCustom(boolean propicCustom) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_pro_pic_custom), propicCustom);
    }

    /**
     * To enable or disable custom reader name
     * @param reader : boolean
     */
    public void setReaderNameCustom(boolean reader) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_reader_name_custom), reader);
    }

    /**
     * To set Reader name
     * @param readerName : String
     */
    public void setReaderNameCustomValue(String readerName) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_reader_name_custom_value), readerName);
    }

    /**
     * To enable/disable subscriber name
     * @param subs_name
     */
    public void setSubsName(boolean subs_name) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_subs_name), subs_name);
    }

    /**
     * To enable/disable subscriber name
     * @param subs_name : boolean
     */
    public void setSubsNameCustom(boolean subs_name) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_subs_name_custom), subs_name);
    }

    /**
     * To set subscriber name
     * @param subs_name : String
     */
    public void setSubsNameCustomValue(String subs_name) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_subs_name_custom_value), subs_name);
    }

    /**
     * To set name
     * @param infoName : String
     */
    public void setVisitorInfoName(String infoName) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_v_info_name), infoName);
    }

    /**
     * To display visitor name
     * @param visName : boolean
     */
    public void setVisitorName(boolean visName) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_vis_name), visName);
    }

    /**
     * To enable or disable visitor name
     * @param visName : boolean
     */
    public void setVisitorNameCustom(boolean visName) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_vis_name_custom), visName);
    }

    /**
     * To set visitor name
     * @param visName : String
     */
    public void setVisitorNameCustomValue(String visName) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_vis_name_custom_value), visName);
    }

    /**
     * To set visitor number
     * @param visitorNumber : int
     */
    public void setVisitorNumber(int visitorNumber) {
        // The int is autoboxed to Integer, which getVisitorNumber casts back.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_vis_no), visitorNumber);
    }

    /**
     * To display gender
     * @param gender : boolean
     */
    public void setGender(boolean gender) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_gender), gender);
    }

    /**
     * To enable or disable custom gender
     * @param genderCustom : boolean
     */
    public void setGenderCustom(boolean genderCustom) {
        // Independent of setGender: turning the custom flag on does not turn the display flag on.
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_gender_custom), genderCustom);
    }

    /**
     * To set custom gender value
     * @param genderCustomValue : String
     */
    public void setGenderCustomValue(String genderCustomValue) {
        AppController.getInstance().getConfigurations().getVisitorInfoPreferences().getpreferencesMap()
                .put(getString(R.string.pref_gender_custom_value), genderCustomValue);
    }

}
