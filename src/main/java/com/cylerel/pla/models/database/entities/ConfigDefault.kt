/*
 * Room entity for the config_defaults table, copied field for field from its API DTO, with two
 * derived keys that join the material number to the default value or to the requirements string
 * with a comma.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cylerel.pla.models.api.ConfigDefaultDto

@Entity(tableName = "config_defaults")
data class ConfigDefault(
    @PrimaryKey @ColumnInfo(name = "id") var id: Long,

    var material: Long,
    @ColumnInfo(name = "default_value") var defaultValue: String,
    var requirements: String?
) {
    companion object {
        fun fromDto(configDefaultDto: ConfigDefaultDto) = ConfigDefault(
            id = configDefaultDto.id,
            material = configDefaultDto.material,
            defaultValue = configDefaultDto.defaultValue,
            requirements = configDefaultDto.requirements
        )
    }

    /**
     * Null when requirements is null; for example, material 12 with requirements "A" gives "12,A".
     */
    val requirementBusinessId: String? get() {
        return requirements?.let { "$material,${it}" }
    }

    /**
     * Never null; material 12 with default value "B" gives "12,B".
     */
    val value: String get() {
        return "$material,$defaultValue"
    }
}
