/*
 * Maps a peak record, with its pressure range, jet type, color and favourite flag, to and from
 * JSON. It can also be built from the Peak database entity, so stored peaks share the API shape.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.models.database.entities.Peak
import com.google.gson.annotations.SerializedName

data class PeakDto(
        @SerializedName("id")
        var id: Long,
        @SerializedName("modelo")
        var model: String,
        @SerializedName("descripcion")
        var description: String,
        @SerializedName("marca")
        var brand: String,
        @SerializedName("cod_colores")
        var colorCodeTemplate: String,
        @SerializedName("pres_min")
        var minPressure: Double,
        @SerializedName("pres_max")
        var maxPressure: Double,
        @SerializedName("chorro")
        var jetTypeId: Long,
        @SerializedName("chorro_str")
        var jetType: String,
        @SerializedName("color")
        var color: String,
        @SerializedName("color_hex")
        var colorCode: String,
        @SerializedName("favourite")
        var favourite: Boolean) {

    companion object {

        /**
         * Copies each field by position, so the argument order must match the constructor; the
         * entity's isFavourite becomes favourite.
         */
        fun fromPeak(peak: Peak): PeakDto {
            return PeakDto(peak.id, peak.model, peak.description, peak.brand, peak.colorCodeTemplate, peak.minPressure, peak.maxPressure, peak.jetTypeId, peak.jetType, peak.color, peak.colorCode, peak.isFavourite)
        }
    }
}
