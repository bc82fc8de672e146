/*
 * A Room row for one configuration optional, built from its API DTO by a straight field copy. It
 * also exposes two read-only values computed on each access from the stored strings: the parent
 * codes in father and whether characteristicValue counts as a selection.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cylerel.pla.models.api.ConfigOptionalDto

/**
 * levelId is stored as "type" (1 for a required optional, 0 for a free one) and material as
 * "materialGroupId", the names ConfigOptionalDao queries.
 */
@Entity(tableName = "config_optional")
data class ConfigOptional(
    @PrimaryKey var id: Long = 0,
    @ColumnInfo(name = "type") var levelId: Int,
    @ColumnInfo(name = "materialGroupId") var material: Long,
    var description: String,
    var characteristic: String,
    var characteristicDescription: String,
    var characteristicValue: String,
    var businessId: String,
    var code: String?,
    var father: String?
) {

    companion object {
        /**
         * Copies every DTO field unchanged; the renaming to the type and materialGroupId columns
         * comes only from the annotations above.
         */
        fun fromDto(optionalDto: ConfigOptionalDto): ConfigOptional {
            return ConfigOptional(
                id = optionalDto.id,
                levelId = optionalDto.levelId,
                material = optionalDto.material,
                description = optionalDto.description,
                characteristic = optionalDto.characteristic,
                characteristicDescription = optionalDto.characteristicDescription,
                characteristicValue = optionalDto.characteristicValue,
                businessId = optionalDto.businessId,
                code = optionalDto.code,
                father = optionalDto.father
            )
        }
    }

    /**
     * Splits father on semicolons, so "A;B" gives ["A", "B"]; a null father gives an empty list.
     */
    val dependencies: List<String> get() {
        return father?.split(";") ?: mutableListOf()
    }

    /**
     * False when the value is exactly "NO" or begins with "S/" or "SIN", so "SINGLE" is false; the
     * checks are case-sensitive, so "no" is true.
     */
    val isSelection: Boolean get() {
        return (characteristicValue != "NO" &&
                !characteristicValue.startsWith("S/") &&
                !characteristicValue.startsWith("SIN"))
    }
}
