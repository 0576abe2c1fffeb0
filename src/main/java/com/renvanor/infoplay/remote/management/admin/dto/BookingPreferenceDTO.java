/*
 * Reads and writes the booking display settings kept in the booking preference's map, each keyed
 * by a string resource. The place and activity id lists are the exception: they go through their
 * own setters on the booking preference object instead of the map. Getters cast the stored object,
 * so each key must hold an Integer, Boolean or String that matches its getter, and a missing int
 * or boolean entry throws NullPointerException on unboxing. The configuration servlet calls
 * setPlaceId and setActivitiesId2 when it applies settings; every other member reads or writes
 * exactly one map key.
 */
package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

import java.util.ArrayList;

public class BookingPreferenceDTO extends CommonMethod {

    /**
     * The autoslide setting is kept as an M and S pair of separate integers.
     */
    public int getAutoslideInfraM() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_autoslide_infra_m));
    }

    public int getAutoslideInfraS() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_autoslide_infra_s));
    }

    /**
     * Returns the raw stored integer; no range is checked here.
     */
    public int getBookingCurrentPreview() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_booking_current_preview));
    }

    public int getDurOcc() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_dur_occ));
    }

    /**
     * Field slots 1 to 6 are separate int entries, each read and written under its own key.
     */
    public int getField1() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_1));
    }

    public int getField2() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_2));
    }

    public int getField3() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_3));
    }

    public int getField4() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_4));
    }

    public int getField5() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_5));
    }

    public int getField6() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_6));
    }

    /**
     * The only String entry; a name that was never set comes back as null.
     */
    public String getOovName() {
        return (String) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_oov_name));
    }

    public int getBookingLocker() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_booking_locker));
    }

    public int getBookingTextSize() {
        return (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_booking_text_size));
    }

    /**
     * Boolean entries are read with a (boolean) cast, so they must be stored as Boolean, which is
     * what the matching setters do.
     */
    public boolean getBookingDisplayCustImg() {
        return (boolean) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_booking_display_cust_img));
    }

    public boolean getOptionalBooking() {
        return (boolean) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_optional_booking));
    }


    /**
     * Hands the list to the booking preference's own setter rather than to the map; the servlet
     * passes CommonMethod.selectedActivityIds, which can be null.
     */
    public void setActivitiesId2(ArrayList<String> activitiesId) {
        AppController.getInstance().getConfigurations().getBookingPreference().setActivitiesId(activitiesId);
    }

    /**
     * The servlet calls this only when selectedPlaceIds is not null.
     */
    public void setPlaceId(ArrayList<String> placeId) {

        AppController.getInstance().getConfigurations().getBookingPreference().setPlaceId(placeId);
    }

    /**
     * Setters store the value as given; autoboxing the int produces the Integer that the getters
     * expect.
     */
    public void setAutoslideInfraM(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_autoslide_infra_m), value);

    }

    public void setAutoslideInfraS(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_autoslide_infra_s), value);

    }

    public void setBookingCurrentPreview(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_booking_current_preview), value);

    }

    /**
     * Stored as Boolean, matching the cast in getBookingDisplayCustImg.
     */
    public void setBookingDisplayCustImg(boolean value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_booking_display_cust_img), value);

    }


    /**
     * No range check is made: any int, including zero or a negative number, is stored.
     */
    public void setDurOcc(int value) {
        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_dur_occ), value);
    }


    public void setField1(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_field_1), value);

    }


    public void setField2(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_field_2), value);

    }


    public void setField3(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_field_3), value);

    }

    public void setField4(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_field_4), value);

    }

    public void setField5(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_field_5), value);

    }

    public void setField6(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_field_6), value);

    }


    /**
     * Stored as a String, matching the cast in getOovName.
     */
    public void setOovName(String value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_oov_name), value);

    }

    /**
     * Stored as Integer and read back by getBookingLocker.
     */
    public void setBookingLocker(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_booking_locker), value);

    }

    /**
     * Boolean flag, read back by getOptionalBooking.
     */
    public void setOptionalBooking(boolean value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_optional_booking), value);

    }

    /**
     * No bounds are checked before the value is stored.
     */
    public void setBookingTextSize(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_booking_text_size), value);

    }
}
