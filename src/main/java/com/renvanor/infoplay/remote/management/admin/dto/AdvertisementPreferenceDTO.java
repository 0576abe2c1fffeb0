/*
 * Reads and writes the advertisement settings held in the shared configuration's advertisement
 * preference map, each one keyed by a string resource. Getters cast the stored object, so each key
 * must hold a String, Integer or Boolean that matches its getter, and for the int and boolean
 * getters a missing key makes the unboxing cast throw NullPointerException. Image uploads are not
 * written to the map here; they are queued in CommonMethod's static uploadedImages map, which the
 * configuration servlet's apply step saves.
 */
package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.AdSequenceEnum;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

import java.util.LinkedHashMap;

public class AdvertisementPreferenceDTO extends CommonMethod {

    /**
     * Paths 1 to 4 are returned as stored: a path that was never set gives null, and one cleared
     * by clearAd gives an empty string.
     */
    public String getAd1Path() {
        return (String) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad1_path));
    }

    public String getAd2Path() {
        return (String) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad2_path));
    }

    public String getAd3Path() {
        return (String) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad3_path));
    }

    public String getAd4Path() {
        return (String) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad4_path));
    }


    /**
     * Each of these values is kept as two separate integers, under the M key and the S key.
     */
    public int getAdDurationM() {
        return (int) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad_duration_m));
    }

    public int getAdDurationS() {
        return (int) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad_duration_s));
    }

    public int getAdvertisementM() {
        return (int) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_advertisement_m));
    }

    public int getAdvertisementS() {
        return (int) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_advertisement_s));
    }

    /**
     * Each status is a Boolean entry; clearAd resets it to false.
     */
    public boolean getAd1Status() {

      return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad1_status));
    }

    public boolean getAd2Status() {
        return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad2_status));
    }

    public boolean getAd3Status() {
        return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad3_status));
    }

    public boolean getAd4Status() {
        return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad4_status));
    }


    public boolean getShowAdvertisement() {
        return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_show_advertisement));
    }

    /**
     * Queues the image under its position in the static uploadedImages map, replacing any earlier
     * image for that position. Nothing reaches the preferences until the servlet's apply step
     * calls saveAdvertisement, or saveProfilePicture when the position is 5.
     */
    public void setAdPathAt(String image, int position) {

        if (uploadedImages != null && !uploadedImages.containsKey(position))
        {
            uploadedImages.put(position, image);
        }
        else
        {
            uploadedImages.put(position,image);
        }
    }
    /**
     * Drops any queued upload for the position, then blanks the path and sets the status to false
     * for the AdSequenceEnum constant whose ordinal equals position; for example, position 0
     * clears the keys of the first constant. The position must be below
     * AdSequenceEnum.values().length, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public void clearAd(int position) {
        if(uploadedImages!=null && uploadedImages.containsKey(position))
        {
            uploadedImages.remove(position);
        }

        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(AdSequenceEnum.values()[position].getPathResId()), "");
        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(AdSequenceEnum.values()[position].getStatusResId()), false);

    }


    /**
     * Returns whatever put gives back for this key, cast to boolean; a null result would throw
     * NullPointerException on unboxing.
     */
    public boolean setAd1Status(boolean value) {
        return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad1_status), value);
    }

    public boolean setAd2Status(boolean value) {
        return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad2_status), value);
    }

    public boolean setAd3Status(boolean value) {
        return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad3_status), value);
    }

    public boolean setAd4Status(boolean value) {
       return (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad4_status), value);
    }

    /**
     * Stored as Integer, so the int getters can cast the values back.
     */
    public void setAdDurationM(int value) {

        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad_duration_m), value);

    }

    public void setAdDurationS(int value) {

        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad_duration_s), value);

    }

    public void setAdvertisementM(int value) {

        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_advertisement_m), value);

    }

    public void setAdvertisementS(int value) {

        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_advertisement_s), value);

    }

    /**
     * Boolean switch, read back by getShowAdvertisement.
     */
    public void setShowAdvertisement(boolean value) {

        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_show_advertisement), value);

    }

}
