/*
 * Error object inside a response envelope, with a numeric code and a message, both marked for Gson
 * exposure.
 */
package com.cylerel.pla.managers.network.factories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestError {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("message")
    public String message;
}
