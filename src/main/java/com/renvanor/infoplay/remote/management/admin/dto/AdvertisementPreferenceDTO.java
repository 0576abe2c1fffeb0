package com.renvanor.infoplay.remote.management.admin.dto;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.AdSequenceEnum;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;

import java.util.LinkedHashMap;

public class AdvertisementPreferenceDTO extends CommonMethod {

    public String getAd1Path() {
        String ad1Path = (String) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad1_path));
        return ad1Path;
    }

    public String getAd2Path() {
        String ad2Path = (String) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad2_path));
        return ad2Path;
    }

    public String getAd3Path() {
        String ad3Path = (String) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad3_path));
        return ad3Path;
    }

    public String getAd4Path() {
        String ad4Path = (String) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad4_path));
        return ad4Path;
    }


    public int getAdDurationM() {
        int adDurationM = (int) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad_duration_m));

        return adDurationM;
    }

    public int getAdDurationS() {
        int adDurationS = (int) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad_duration_s));

        return adDurationS;
    }

    public int getAdvertisementM() {
        int advertisementM = (int) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_advertisement_m));

        return advertisementM;
    }

    public int getAdvertisementS() {
        int advertisementS = (int) AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_advertisement_s));

        return advertisementS;
    }

    public boolean getAd1Status() {

      boolean advertisementStatus = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad1_status));

      return advertisementStatus;
    }

    public boolean getAd2Status() {
        boolean advertisementStatus = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad2_status));


        return  advertisementStatus;
    }

    public boolean getAd3Status() {
        boolean advertisementStatus = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad3_status));
        return  advertisementStatus;
    }

    public boolean getAd4Status() {
        boolean advertisementStatus = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_ad4_status));
        return  advertisementStatus;
    }


    public boolean getShowAdvertisement() {
        boolean showAdvertisement = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().get(getString(R.string.pref_show_advertisement));

        return showAdvertisement;
    }

    public void setAdPathAt(String ad1Path, int position) {

        if (uploadedImages != null && !uploadedImages.containsKey(position))
        {
            uploadedImages.put(position, ad1Path);
        }
        else
        {
            uploadedImages.put(position,ad1Path);
        }
    }
    public void clearAd(int position) {
        if(uploadedImages!=null && uploadedImages.containsKey(position))
        {
            uploadedImages.remove(position);
        }

        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(AdSequenceEnum.values()[position].getPathResId()), "");
        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(AdSequenceEnum.values()[position].getStatusResId()), false);

    }


    public boolean setAd1Status(boolean value) {
        boolean adStatus = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad1_status), value);

        return adStatus;
    }

    public boolean setAd2Status(boolean value) {
        boolean adStatus = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad2_status), value);

       return  adStatus;
    }

    public boolean setAd3Status(boolean value) {
        boolean adStatus = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad3_status), value);
        return  adStatus;
    }

    public boolean setAd4Status(boolean value) {
       boolean adStatus = (boolean)AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_ad4_status), value);
        return adStatus;
    }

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

    public void setShowAdvertisement(boolean value) {

        AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(R.string.pref_show_advertisement), value);

    }

}
