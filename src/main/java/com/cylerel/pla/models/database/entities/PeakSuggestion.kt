/*
 * Room entity for one speed and pressure suggestion per peak within a planification. Rows are
 * built from API DTOs through fromDto. The linked Peak can be embedded by a query. The accessors
 * render the numeric ranges as display text.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import com.cylerel.pla.models.api.PeakSuggestionDto
import java.text.DecimalFormat

/**
 * The composite key allows at most one suggestion for each peak in each planification.
 */
@Entity(tableName = "peak_suggestions", primaryKeys = ["planification_id", "peak_id"])
data class PeakSuggestion
constructor(
        @ColumnInfo(name = "planification_id") var planificationId: Long,
        @ColumnInfo(name = "peak_id") var peakId: Long,
        @ColumnInfo(name = "min_speed") var minSpeed: Float,
        @ColumnInfo(name = "max_speed") var maxSpeed: Float,
        @ColumnInfo(name = "min_pressure") var minPressure: Float,
        @ColumnInfo(name = "max_pressure") var maxPressure: Float,
        var is_favourite: Boolean
) {
    companion object {
        /**
         * Prints at most one decimal place and drops a trailing zero, so 12.34 prints as "12.3"
         * and 5.0 as "5".
         */
        private val formatter = DecimalFormat("###.#")

        /**
         * The peak id comes from the nested peak object of the DTO, not from a flat field.
         */
        fun fromDto(planificationId: Long, peakSuggestionDto: PeakSuggestionDto) =
                PeakSuggestion(
                        planificationId = planificationId,
                        peakId = peakSuggestionDto.peak.id,
                        minSpeed = peakSuggestionDto.minSpeed,
                        maxSpeed = peakSuggestionDto.maxSpeed,
                        minPressure = peakSuggestionDto.minPressure,
                        maxPressure = peakSuggestionDto.maxPressure,
                        is_favourite = peakSuggestionDto.isFavourite
                )
    }

    // Declared outside the constructor, so Room sets it after construction, and it stays out of
    // equals and toString.
    @Embedded
    var peak: Peak? = null

    fun minSpeedAsString(): String = formatter.format(minSpeed)

    fun maxSpeedAsString(): String = formatter.format(maxSpeed)

    fun minPressureAsString(): String = formatter.format(minPressure)

    fun maxPressureAsString(): String = formatter.format(maxPressure)

    // Reads the embedded peak's flag, not the is_favourite column, and yields null when no peak
    // was loaded.
    fun isFavourite() = peak?.isFavourite
}
