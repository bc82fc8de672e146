/*
 * Represents a service entry parsed through Gson, with a mandatory flag, sort order and creation
 * time.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * order is the only read-only property; the rest can be reassigned after parsing.
 */
@InnerKey("service")
data class ServiceDto(
    @SerializedName("id") var id: Long,
    @SerializedName("code") var code: String,
    @SerializedName("description") var description: String,
    @SerializedName("detail") var detail: String,
    @SerializedName("mandatory") var isMandatory: Boolean,
    @SerializedName("order") val order: Int,
    @SerializedName("creationDate") var created: Date
)
