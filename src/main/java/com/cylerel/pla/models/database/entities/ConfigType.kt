package com.cylerel.pla.models.database.entities

import com.cylerel.pla.models.api.ConfigTypeDto

data class ConfigType(
    var id: Long,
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
