/*
 * Enumerates the booking fields a display can show, each with a numeric value, a label resource
 * and a second resource for its preference. fromValue and getDescriptionByValue map a stored
 * number back to a constant or its label. Both label getters resolve text through the
 * AppController singleton on every call, so they need the application instance to exist.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum BookingFields {
    CUSTOMER_IMAGE(0, R.string.customer_image, R.string.pref_booking_display_cust_img),
    CUSTOMER_NAME(1, R.string.customer_name, R.string.pref_booking_display_cust_name),
    TIME(2, R.string.time, R.string.pref_booking_display_time),
    ACTIVITY_CODE(3, R.string.occ_act, R.string.pref_booking_display_act_code),
    BOOKING_DESC(4, R.string.booking_desc, R.string.pref_booking_display_booking_desc),
    ACTIVITY_DESC(5, R.string.occ_des, R.string.pref_booking_display_act_desc),
    INFRA_CODE(6, R.string.infra_code, R.string.pref_booking_display_infra_code),
    INFRA_DESC(7, R.string.infra_desc, R.string.pref_booking_display_infra_desc),
    PLACE_CODE(8, R.string.place_code, R.string.pref_booking_display_place_code),
    PLACE_DESC(9, R.string.place_desc, R.string.pref_booking_display_place_desc),
    LOCKER_CODE(10, R.string.locker_code, R.string.pref_booking_display_locker_code),
    LOCKER_DESC(11, R.string.locker_desc, R.string.pref_booking_display_locker_desc),
    /**
     * NONE uses the same resource for both its label and its preference label.
     */
    NONE(12, R.string.no_field, R.string.no_field);

    private int value;
    private int labelResId;
    private int preferenceResId;

    BookingFields(int value, int labelResId, int preferencelabelResId) {
        this.value = value;
        this.labelResId = labelResId;
        this.preferenceResId = preferencelabelResId;
    }

    /**
     * Returns the first constant whose value equals id, so 3 gives ACTIVITY_CODE; any number
     * outside 0 to 12 gives null.
     */
    public static BookingFields fromValue(int id) {
        for (BookingFields field : BookingFields.values()) {
            if (field.getValue() == id) {
                return field;
            }
        }
        return null;
    }

    /**
     * Scans every constant and keeps the label of the last match; the values are distinct, so 9
     * gives PLACE_DESC's label and 13 gives null.
     */
    public static String getDescriptionByValue(int id) {
        String description = null;
        for (BookingFields field : BookingFields.values()) {
            if (field.getValue() == id) {
                description = field.getLabel();
            }
        }
        return description;
    }

    public int getValue() {
        return this.value;
    }

    public String getLabel() {
        return AppController.getInstance().getResources().getString(this.labelResId);
    }

    public String getPreferenceLabel() {
        return AppController.getInstance().getResources().getString(this.preferenceResId);
    }


}
