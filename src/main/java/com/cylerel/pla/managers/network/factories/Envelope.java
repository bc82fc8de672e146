/*
 * Gson shape of a wrapped response: a JSON object under "items" plus an optional error object.
 */
package com.cylerel.pla.managers.network.factories;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class Envelope {

    @SerializedName("items")
    public JsonObject item;
    @SerializedName("error")
    public RestError error;

}
