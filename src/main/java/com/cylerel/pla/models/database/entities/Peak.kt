package com.cylerel.pla.models.database.entities

import com.cylerel.pla.models.api.PeakDto

data class Peak(
    var id: Long,
    var model: String,
    var description: String,
    var brand: String,
    var colorCodeTemplate: String,
    var minPressure: Double,
    var maxPressure: Double,
    var jetTypeId: Long,
    var jetType: String,
    var color: String,
    var colorCode: String,
    var favourite: Boolean?

) {
    companion object {
        /**
         * Copies each DTO field in constructor order; the arguments are positional, so reordering
         * Peak's properties would silently swap same-typed values.
         */
        fun fromDto(peakDto: PeakDto) = with(peakDto) {
            Peak(
                id,
                model,
                description,
                brand,
                colorCodeTemplate,
                minPressure,
                maxPressure,
                jetTypeId,
                jetType,
                color,
                colorCode,
                favourite
            )
        }
    }

    /**
     * A null favourite counts as not favourite, so callers get a plain Boolean.
     */
    fun isFavourite(): Boolean {
        return favourite ?: false
    }
}
