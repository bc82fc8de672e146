/*
 * Room entity for the config_machines table, built from its API DTO by copying each field. The one
 * exception is the stored image URL, which prefers the DTO's compressed image URL over the plain
 * one.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cylerel.pla.models.api.ConfigMachineDto

@Entity(tableName = "config_machines")
data class ConfigMachine(
    @PrimaryKey @ColumnInfo(name = "id") var id: Long,

    var denomination: String,
    @ColumnInfo(name = "image_url") var imageUrl: String?,
    var material: Long,
    @ColumnInfo(name = "type_id") var typeId: Long,
    @ColumnInfo(name = "material_group_id") var materialGroupId: String
) {
    companion object {
        /**
         * The stored imageUrl falls back to the plain URL when the compressed one is null, and is
         * null only when both DTO URLs are null.
         */
        fun fromDto(machineDto: ConfigMachineDto) = ConfigMachine(
            id = machineDto.id,
            denomination = machineDto.denomination,
            imageUrl = machineDto.imageCompressedUrl ?: machineDto.imageUrl,
            material = machineDto.material,
            typeId = machineDto.typeId,
            materialGroupId = machineDto.materialGroupId
        )
    }
}
