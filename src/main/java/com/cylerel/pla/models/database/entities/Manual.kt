/*
 * A Room row for a manual, built from its API DTO by copying all four fields.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cylerel.pla.models.api.ManualDto

@Entity(tableName = "manuals")
data class Manual(
    @PrimaryKey var id: Long,
    val name: String,
    val description: String,
    val link: String
) {

    companion object {
        /**
         * Only id is var; name, description and link are fixed once this constructor runs.
         */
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
