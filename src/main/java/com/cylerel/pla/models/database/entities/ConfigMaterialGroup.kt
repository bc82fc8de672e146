/*
 * Room entity for the material_groups table, keyed by a String id and holding a description, built
 * from its API DTO.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cylerel.pla.models.api.ConfigMaterialGroupDto

@Entity(tableName = "material_groups")
data class ConfigMaterialGroup(
    @PrimaryKey @ColumnInfo(name = "id") var id: String,

    var description: String
) {
    companion object {
        /**
         * Copies id and description unchanged from the DTO.
         */
        fun fromDto(materialGroupDto: ConfigMaterialGroupDto) = ConfigMaterialGroup(
            id = materialGroupDto.id,
            description = materialGroupDto.description
        )
    }
}
