/*
 * A Room row for a configuration type, mapped from its API DTO.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cylerel.pla.models.api.ConfigTypeDto

@Entity(tableName = "config_types")
data class ConfigType(
    @PrimaryKey var id: Long,
    var description: String,
    var imageUrl: String?
) {

    companion object {
        fun fromDto(type: ConfigTypeDto): ConfigType {
            return ConfigType(
                id = type.id,
                description = type.description,
                imageUrl = type.imageCompressedUrl ?: type.imageUrl
            )
        }
    }
}
