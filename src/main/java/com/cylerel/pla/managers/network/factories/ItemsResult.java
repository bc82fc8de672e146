/*
 * Gson model for a paged list response: the items under "results", the next link from "nextStep"
 * or "next", the previous link, and a raw meta object.
 */
package com.cylerel.pla.managers.network.factories;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// for generic paging

public class ItemsResult<T> {

    @SerializedName("results")
    public List<T> items = null;

    @SerializedName(value = "nextStep", alternate = {"next"})
    public String next;

    @SerializedName("previous")
    public String previous;

    @SerializedName("meta")
    public JsonObject meta;


}
