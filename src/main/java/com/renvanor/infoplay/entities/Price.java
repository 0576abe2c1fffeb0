/*
 * Gson mapping of one price entry with presale discount bounds, a numeric price, and a price group
 * id and name; only the price and the group name have getters.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;

public class Price {
    @Expose
    @SerializedName("maxPresaleDiscount")
    private String maxPresaleDiscount;
    @Expose
    @SerializedName("minPresaleDiscount")
    private String minPresaleDiscount;
    @Expose
    @SerializedName("price")
    private Double price;
    @Expose
    @SerializedName("priceGroupId")
    private String priceGroupId;
    @Expose
    @SerializedName("priceGroupName")
    private String priceGroupName;

    /**
     * Formats the price to two decimals in the default locale and then turns a comma into a dot,
     * so 3.5 gives "3.50" even where the locale uses a comma. It requires a non-null price.
     */
    public String getPrice() {
        return new DecimalFormat("#0.00").format(price).replace(",",".");
    }

    public String getPriceGroupName() {
        return priceGroupName;
    }
}
