/*
 * Gathers every screen's settings into one object that round-trips through JSON with Gson: four
 * typed preference objects for exhibition, visitor info, zone summary and booking, plus five
 * untyped key-value maps. getStringFormat serializes the current instance, and parse builds a new
 * instance from text without touching the receiver. Gson reads and writes the fields by
 * reflection, so the field names here are the JSON keys, and renaming one stops it matching
 * existing JSON.
 */
package com.renvanor.infoplay.entities.configuration;

import com.google.gson.Gson;

import java.util.HashMap;

public class Configurations {

    private ExhibitionPreference exhibitionPreference;
    /**
     * The JSON key here is visitorInfoPreferences, plural, unlike the three sibling preference
     * fields.
     */
    private VisitorInfoPreference visitorInfoPreferences;
    private ZoneSummaryPreference zoneSummaryPreference;
    private BookingPreference bookingPreference;
    /**
     * The five map fields take arbitrary keys; Gson turns JSON numbers inside them into Double and
     * nested objects into maps, so readers must cast to match.
     */
    private HashMap<String, Object> advertisementPreference;
    private HashMap<String, Object> generalPreference;
    private HashMap<String, Object> switchScreenPreference;
    private HashMap<String, Object> configurationPreference;
    private HashMap<String, Object> loginPreference;

    public HashMap<String, Object> getAdvertisementPreference() {
        return advertisementPreference;
    }

    public BookingPreference getBookingPreference() {
        return bookingPreference;
    }

    public HashMap<String, Object> getConfigurationPreference() {
        return configurationPreference;
    }

    public ExhibitionPreference getExhibitionPreference() {
        return exhibitionPreference;
    }

    public HashMap<String, Object> getGeneralPreference() {
        return generalPreference;
    }

    public HashMap<String, Object> getLoginPreference() {
        return loginPreference;
    }

    public HashMap<String, Object> getSwitchScreenPreference() {
        return switchScreenPreference;
    }

    public VisitorInfoPreference getVisitorInfoPreferences() {
        return visitorInfoPreferences;
    }

    public void setAdvertisementPreference(HashMap<String, Object> advertisementPreference) {
        this.advertisementPreference = advertisementPreference;
    }

    public void setBookingPreference(BookingPreference bookingPreference) {
        this.bookingPreference = bookingPreference;
    }

    public void setConfigurationPreference(HashMap<String, Object> configurationPreference) {
        this.configurationPreference = configurationPreference;
    }

    public void setExhibitionPreference(ExhibitionPreference exhibitionPreference) {
        this.exhibitionPreference = exhibitionPreference;
    }

    public void setGeneralPreference(HashMap<String, Object> generalPreference) {
        this.generalPreference = generalPreference;
    }

    public void setLoginPreference(HashMap<String, Object> loginPreference) {
        this.loginPreference = loginPreference;
    }

    public void setSwitchScreenPreference(HashMap<String, Object> switchScreenPreference) {
        this.switchScreenPreference = switchScreenPreference;
    }

    public void setVisitorInfoPreferences(VisitorInfoPreference visitorInfoPreferences) {
        this.visitorInfoPreferences = visitorInfoPreferences;
    }

    public ZoneSummaryPreference getZoneSummaryPreference() {
        return zoneSummaryPreference;
    }

    public void setZoneSummaryPreference(ZoneSummaryPreference zoneSummaryPreference) {
        this.zoneSummaryPreference = zoneSummaryPreference;
    }

    /**
     * A default Gson skips null fields, so an instance with nothing set serializes to {}.
     */
    public String getStringFormat() {
        return new Gson().toJson(this);
    }

    /**
     * Acts like a factory: the receiver's fields are neither read nor changed, and the caller must
     * use the returned object.
     */
    public Configurations parse(String jsonString) {
        Configurations configurations = null;
        try {
            // Keys missing from the JSON leave the matching fields null and unknown keys are
            // ignored, so a partial document still parses.
            configurations = new Gson().fromJson(jsonString, Configurations.class);
        } catch (Exception ex) {
            // invalid JSON yields null
        }
        return configurations;
    }
}
