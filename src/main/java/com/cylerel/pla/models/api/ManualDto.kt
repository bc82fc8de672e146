/*
 * Maps one manual's id, name, description and link from JSON keys with capitalised names.
 */
package com.cylerel.pla.models.api

import com.google.gson.annotations.SerializedName

data class ManualDto(
        @SerializedName("ID_Manual") val id: Long,
        @SerializedName("Name") val name: String,
        @SerializedName("Description") val description: String,
        @SerializedName("Link") val link: String
)
