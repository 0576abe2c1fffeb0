/*
 * Gson request options made of eleven Boolean flags that choose which extra exposition data to
 * return, such as image, pricing, articles and active periods. The positional constructor sets all
 * eleven at once, while the no-arg constructor plus the setters build the same object flag by
 * flag. Because the fields are Boolean wrappers, an unset flag is null, and a default Gson leaves
 * its key out of the JSON.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpositionIncludes {
    @Expose
    @SerializedName("Image")
    private Boolean image;
    @Expose
    @SerializedName("Audiences")
    private Boolean audiences;
    @Expose
    @SerializedName("Location")
    private Boolean location;
    @Expose
    @SerializedName("ImageUri")
    private Boolean imageUri;
    @Expose
    @SerializedName("Subcategories")
    private Boolean subcategories;
    @Expose
    @SerializedName("Pricing")
    private Boolean pricing;
    @Expose
    @SerializedName("AllPricing")
    private Boolean allPricing;
    @Expose
    @SerializedName("Articles")
    private Boolean articles;
    @Expose
    @SerializedName("AllArticles")
    private Boolean allArticles;
    @Expose
    @SerializedName("ActivePeriods")
    private Boolean activePeriods;
    @Expose
    @SerializedName("AskNamesConfiguration")
    private Boolean askNamesConfiguration;



    /**
     * Every argument is boolean, so only their order tells them apart: the fourth sets ImageUri
     * rather than Image, the sixth sets Pricing, the seventh AllPricing, and the eleventh
     * AskNamesConfiguration. Autoboxing means that nothing built this way is null.
     */
    public ExpositionIncludes(boolean img, boolean audience, boolean loc, boolean imgUri,
                              boolean subcat,boolean pricing, boolean allpricing, boolean articles,
                              boolean allarticles, boolean activePeriods, boolean ask)
    {
        this.image= img;
        this.audiences = audience;
        this.location = loc;
        this.imageUri = imgUri;
        this.subcategories = subcat;
        this.pricing = pricing;
        this.allPricing = allpricing;
        this.articles = articles;
        this.allArticles = allarticles;
        this.activePeriods = activePeriods;
        this.askNamesConfiguration = ask;
    }

    /**
     * The setters take Boolean, so passing null clears a flag and drops its key under default Gson
     * settings.
     */
    public void setActivePeriods(Boolean activePeriods) {
        this.activePeriods = activePeriods;
    }

    public void setAllArticles(Boolean allArticles) {
        this.allArticles = allArticles;
    }

    public void setAllPricing(Boolean allPricing) {
        this.allPricing = allPricing;
    }

    public void setArticles(Boolean articles) {
        this.articles = articles;
    }

    public void setAskNamesConfiguration(Boolean askNamesConfiguration) {
        this.askNamesConfiguration = askNamesConfiguration;
    }

    public void setAudiences(Boolean audiences) {
        this.audiences = audiences;
    }

    public void setImage(Boolean image) {
        this.image = image;
    }

    public void setImageUri(Boolean imageUri) {
        this.imageUri = imageUri;
    }

    public void setLocation(Boolean location) {
        this.location = location;
    }

    public void setPricing(Boolean pricing) {
        this.pricing = pricing;
    }

    public void setSubcategories(Boolean subcategories) {
        this.subcategories = subcategories;
    }

    /**
     * Leaves every flag null, so serialising the object straight away gives an empty JSON object
     * with a default Gson.
     */
    public ExpositionIncludes()
    {

    }
}
