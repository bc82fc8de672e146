package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * Response model class containing default config values for different types of material.
 * @property material id of material being used.
 * @property defaultValue default value used to configure a machine.
 * @property requirements special conditions depending on the source [material].
 */
@InnerKey("porDefecto")
data class ConfigDefaultDto(
        @SerializedName("id") var id: Long,
        @SerializedName("material") var material: Long,
        @SerializedName("valDefecto") var defaultValue: String,
        @SerializedName("condiciones") var requirements: String?
)
