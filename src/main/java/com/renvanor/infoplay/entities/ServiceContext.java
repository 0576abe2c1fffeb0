/*
 * Carries a language, a shop id, an origin and a password, which Gson reads and writes under the
 * keys in the SerializedName annotations. Every field is marked Expose, so a Gson built to require
 * Expose still includes all four. Only the password has a setter; the other three are changed
 * through their public fields.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceContext {

    @SerializedName("language")
    @Expose
    public String Language;
    @SerializedName("shopId")
    @Expose
    public String ShopId;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Unlike the other three keys, this key is spelled with a capital letter, as "Origin".
     */
    @SerializedName("Origin")
    @Expose
    public String origin;

    public ServiceContext(String Language, String ShopId, String origin, String password) {
        this.Language = Language;
        this.ShopId = ShopId;
        this.origin = origin;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
