/*
 * Holds one optional configuration entry read from JSON by Gson. Each property reads the JSON key
 * named in its @SerializedName, so a property can be renamed without changing which key it reads.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * Only code and father are declared nullable, but Gson can still leave the other properties null
 * if their keys are missing.
 */
@InnerKey("optional")
data class ConfigOptionalDto(
    @SerializedName("id")
    var id: Long,

    @SerializedName("material")
    var material: Long,

    @SerializedName("levelId")
    var levelId: Int,

    @SerializedName("varianteDesc")
    var description: String,

    @SerializedName("caracteristica")
    var characteristic: String,

    @SerializedName("caracteristicaDesc")
    var characteristicDescription: String,

    @SerializedName("caracteristicaVal")
    var characteristicValue: String,

    @SerializedName("businessId")
    var businessId: String,

    @SerializedName("codVariante")
    var code: String?,

    @SerializedName("padre1")
    var father: String?)
