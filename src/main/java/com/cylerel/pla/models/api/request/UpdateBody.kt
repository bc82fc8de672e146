/*
 * Gson body pairing an id and login with the current and new passwords, under the keys oldPassword
 * and password.
 */
package com.cylerel.pla.models.api.request

import com.google.gson.annotations.SerializedName

data class UpdateBody(
    @SerializedName("id") val id: Long,
    @SerializedName("login") val email: String,
    @SerializedName("oldPassword") val currentPassword: String,
    @SerializedName("password") val newPassword: String
)
