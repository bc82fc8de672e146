/*
 * Holds a machine's chassis, tank size, work width and peak spacing, mapped from Spanish JSON
 * keys.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * All defaults are null, so JSON fields that are missing stay null.
 */
@InnerKey("machine")
data class MachineDetailsDto(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("chasisNumber")
        var chassis: String? = null,
        @SerializedName("tanque")
        var tankSize: Float? = null,
        @SerializedName("anchoLabor")
        var workWidth: Float? = null,
        @SerializedName("distanciaPicos")
        var distanceBetweenPeaks: Float? = null)
