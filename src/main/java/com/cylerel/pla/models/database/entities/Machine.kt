/*
 * A Room row for a machine, filled from its API DTO. Room can store the Date and JsonObject
 * columns only through registered type converters.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cylerel.pla.models.api.MachineDto
import com.google.gson.JsonObject
import java.util.Date

@Entity(tableName = "machines")
data class Machine(
    @PrimaryKey var id: Long,
    var description: String,
    var chassis: String?,
    var creation: Date,
    var dataDescription: JsonObject?
) {

    companion object {
        /**
         * Copies the DTO field by field; only the timestamp changes name, from created to
         * creation.
         */
        fun fromDto(machineDto: MachineDto): Machine {
            return Machine(
                id = machineDto.id,
                description = machineDto.description,
                chassis = machineDto.chassis,
                creation = machineDto.created,
                dataDescription = machineDto.dataDescription
            )
        }
    }
}
