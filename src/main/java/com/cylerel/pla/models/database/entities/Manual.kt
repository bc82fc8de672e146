package com.cylerel.pla.models.database.entities

import com.cylerel.pla.models.api.ManualDto

data class Manual(
    var id: Long,
    val name: String,
    val description: String,
    val link: String
) {

    /**
     * Only id is var here. The other fields are fixed once mapped from the DTO.
     */
    companion object {
        fun fromDto(manualDto: ManualDto): Manual {
            return Manual(
                id = manualDto.id,
                name = manualDto.name,
                description = manualDto.description,
                link = manualDto.link

            )
        }
    }
}
