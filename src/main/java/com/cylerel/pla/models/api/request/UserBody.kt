/*
 * Gson body carrying login credentials and a device id; email is sent under the key login.
 */
package com.cylerel.pla.models.api.request

import com.google.gson.annotations.SerializedName

data class UserBody(
    @SerializedName("login") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("deviceId") val deviceId: String
)
