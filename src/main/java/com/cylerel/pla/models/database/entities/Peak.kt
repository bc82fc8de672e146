package com.cylerel.pla.models.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.cylerel.pla.models.api.PeakDto

/**
 * The pressure columns end in "_" so that a PeakSuggestion, which embeds its peak, keeps its own
 * min_pressure and max_pressure beside them.
 */
@Entity(tableName = "peaks")
data class Peak(
    @PrimaryKey var id: Long,
    var model: String,
    var description: String,
    var brand: String,
    @ColumnInfo(name = "color_code_template") var colorCodeTemplate: String,
    @ColumnInfo(name = "min_pressure_") var minPressure: Double,
    @ColumnInfo(name = "max_pressure_") var maxPressure: Double,
    @ColumnInfo(name = "jet_type_id") var jetTypeId: Long,
    @ColumnInfo(name = "jet_type") var jetType: String,
    var color: String,
    @ColumnInfo(name = "color_code") var colorCode: String,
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
     * A null favourite counts as not favourite, so callers get a plain Boolean; setting it sets
     * favourite.
     */
    @get:Ignore
    var isFavourite: Boolean
        get() = favourite ?: false
        set(value) {
            favourite = value
        }
}
