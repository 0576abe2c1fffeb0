package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

import java.util.ArrayList;

public class BookingPreferenceDTO extends CommonMethod {

    public int getAutoslideInfraM() {
        int autoslideInfraM = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_autoslide_infra_m));

        return autoslideInfraM;
    }

    public int getAutoslideInfraS() {
        int autoslideInfraS = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_autoslide_infra_s));

        return autoslideInfraS;
    }

    public int getBookingCurrentPreview() {
        int bookingCurrentPreview = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_booking_current_preview));

        return bookingCurrentPreview;
    }

    public int getDurOcc() {
        int durOcc = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_dur_occ));

        return durOcc;
    }

    public int getField1() {
        int field1 = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_1));

        return field1;
    }

    public int getField2() {
        int field2 = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_2));

        return field2;
    }

    public int getField3() {
        int field3 = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_3));

        return field3;
    }

    public int getField4() {
        int field4 = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_4));

        return field4;
    }

    public int getField5() {
        int field5 = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_5));

        return field5;
    }

    public int getField6() {
        int field6 = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_field_6));

        return field6;
    }

    public String getOovName() {
        String oovName = (String) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_oov_name));

        return oovName;
    }

    public int getBookingLocker() {
        int locker = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_booking_locker));

        return locker;
    }

    public int getBookingTextSize() {
        int bookingTextSize = (int) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_booking_text_size));

        return bookingTextSize;
    }

    public boolean getBookingDisplayCustImg() {
        boolean isChecked = (boolean) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_booking_display_cust_img));

        return isChecked;
    }

    public boolean getOptionalBooking() {
        boolean toggle = (boolean) AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().get(getString(R.string.pref_optional_booking));

        return toggle;
    }


    public void setActivitiesId2(ArrayList<String> activitiesId) {
        AppController.getInstance().getConfigurations().getBookingPreference().setActivitiesId(activitiesId);
    }

    public void setPlaceId(ArrayList<String> placeId) {

        AppController.getInstance().getConfigurations().getBookingPreference().setPlaceId(placeId);
    }

    public void setAutoslideInfraM(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_autoslide_infra_m), value);

    }

    public void setAutoslideInfraS(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_autoslide_infra_s), value);

    }

    public void setBookingCurrentPreview(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_booking_current_preview), value);

    }

    public void setBookingDisplayCustImg(boolean value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_booking_display_cust_img), value);

    }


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


    public void setOovName(String value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_oov_name), value);

    }

    public void setBookingLocker(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_booking_locker), value);

    }

    public void setOptionalBooking(boolean value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_optional_booking), value);

    }

    public void setBookingTextSize(int value) {

        AppController.getInstance().getConfigurations().getBookingPreference().getpreferencesMap().put(getString(R.string.pref_booking_text_size), value);

    }
}
