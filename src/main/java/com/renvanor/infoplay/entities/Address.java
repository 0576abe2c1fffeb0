/*
 * Gson mapping for a postal address made of seven strings: box, number, street, location name,
 * town, zip code and country. @SerializedName ties each capitalised Java field to a lower-case
 * JSON key, so renaming a field leaves the JSON unchanged. The getters and setters pass values
 * through untouched.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {
    @Expose
    @SerializedName("box")
    private String Box;
    @Expose
    @SerializedName("country")
    private String Country;
    @Expose
    @SerializedName("locationName")
    private String LocationName;
    /**
     * Held as text, so whatever the JSON string contains, including leading zeros or letters, is
     * kept as it is.
     */
    @Expose
    @SerializedName("number")
    private String Number;
    @Expose
    @SerializedName("street")
    private String Street;
    @Expose
    @SerializedName("town")
    private String Town;
    @Expose
    @SerializedName("zipCode")
    private String ZipCode;

    public String getBox() {
        return Box;
    }

    public String getCountry() {
        return Country;
    }

    public String getLocationName() {
        return LocationName;
    }

    public String getNumber() {
        return Number;
    }

    public String getStreet() {
        return Street;
    }

    public String getTown() {
        return Town;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setBox(String box) {
        Box = box;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public void setTown(String town) {
        Town = town;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }
}
