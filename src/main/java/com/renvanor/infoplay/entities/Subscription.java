/*
 * Gson binding for a subscription with the keys "$type", "articleId" and "name", each with a plain
 * getter and setter. The "$type" key keeps the same spelling as its Java field, because $ is a
 * legal character in Java identifiers.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("$type")
    @Expose
    private String $type;
    @SerializedName("articleId")
    @Expose
    private String articleId;
    @SerializedName("name")
    @Expose
    private String name;

    public String get$type() {
        return $type;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getName() {
        return name;
    }

    public void set$type(String $type) {
        this.$type = $type;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
