package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * Holds two tokens, authToken from "token" and velravexToken from "tokenVelravex"; renaming
 * properties is safe, changing the serialized names is not.
 */
@InnerKey("user")
data class UserDto(
    @SerializedName("id")
    var id: Long,
    @SerializedName("firstname")
    var firstname: String,
    @SerializedName("lastname")
    var lastname: String,
    @SerializedName("email")
    var email: String,
    @SerializedName("token")
    var authToken: String,
    @SerializedName("tokenVelravex")
    var velravexToken: String
)
