/*
 * Holds one employee record with address, credential, name, picture and permission flags, filled
 * by Gson from the key named in each annotation. It serves both as an element of the employee
 * search list and as the employee inside a login reply, so changing a key here affects both
 * parses. The plain getters and setters let other code build or adjust a record after parsing.
 */
package com.renvanor.infoplay.response;

import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Address;
import com.renvanor.infoplay.entities.Credential;
import com.renvanor.infoplay.entities.EmployeeName;
import com.renvanor.infoplay.entities.Picture;

public class FindEmployeeResponseData {

    @SerializedName("address")
    private Address address;
    /**
     * Boxed Boolean flags stay null when their key is missing, so callers must check for null
     * before unboxing them in a condition.
     */
    @SerializedName("allowChangeLessongroupInfo")
    private Boolean allowChangeLessongroupInfo;
    @SerializedName("allowLessonTransfers")
    private Boolean allowLessonTransfers;
    @SerializedName("code")
    private String code;
    @SerializedName("credential")
    private Credential credential;
    @SerializedName("email")
    private String email;
    @SerializedName("gender")
    private String gender;
    @SerializedName("id")
    private String id;
    /**
     * Unlike the other flags this one is a primitive, so a missing isBlocked key reads as false
     * rather than null.
     */
    @SerializedName("isBlocked")
    private boolean isBlocked;
    @SerializedName("language")
    private String language;
    @SerializedName("name")
    private EmployeeName name;
    @SerializedName("onlyReadLessons")
    private Boolean onlyReadLessons;
    @SerializedName("onlyShowMyLessongroups")
    private Boolean onlyShowMyLessongroups;
    /**
     * Gson ignores reply keys that no field maps, so reading any further contact key requires
     * adding a field here.
     */
    @SerializedName("phone1")
    private String phone1;
    @SerializedName("picture")
    private Picture picture;

    public Address getAddress() {
        return address;
    }

    public Boolean getAllowChangeLessongroupInfo() {
        return allowChangeLessongroupInfo;
    }

    public Boolean getAllowLessonTransfers() {
        return allowLessonTransfers;
    }

    public String getCode() {
        return code;
    }

    public Credential getCredential() {
        return credential;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns false both when the employee is not blocked and when the reply left the key out.
     */
    public boolean getIsBlocked() {
        return isBlocked;
    }

    public String getLanguage() {
        return language;
    }

    public EmployeeName getName() {
        return name;
    }

    public Boolean getOnlyReadLessons() {
        return onlyReadLessons;
    }

    public Boolean getOnlyShowMyLessongroups() {
        return onlyShowMyLessongroups;
    }

    public String getPhone1() {
        return phone1;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAllowChangeLessongroupInfo(Boolean allowChangeLessongroupInfo) {
        this.allowChangeLessongroupInfo = allowChangeLessongroupInfo;
    }

    public void setAllowLessonTransfers(Boolean allowLessonTransfers) {
        this.allowLessonTransfers = allowLessonTransfers;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes a primitive, so passing a null Boolean here throws on unboxing.
     */
    public void setIsBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(EmployeeName name) {
        this.name = name;
    }

    public void setOnlyReadLessons(Boolean onlyReadLessons) {
        this.onlyReadLessons = onlyReadLessons;
    }

    public void setOnlyShowMyLessongroups(Boolean onlyShowMyLessongroups) {
        this.onlyShowMyLessongroups = onlyShowMyLessongroups;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
