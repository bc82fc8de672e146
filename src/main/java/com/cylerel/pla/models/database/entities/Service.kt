/*
 * Room entity for the service table, filled from a ServiceDto by a direct field copy; the id
 * defaults to 0 only when the constructor is called without one.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cylerel.pla.models.api.ServiceDto

import java.util.Date

@Entity(tableName = "service")
data class Service(
        @PrimaryKey var id: Long = 0,
        var code: String,
        var description: String,
        var detail: String,
        var isMandatory: Boolean,
        val order: Int,
        var created: Date
) {

    companion object {
        const val STOPPED_MACHINE = "MACHSTOP"

        /**
         * Passes every DTO field positionally, including its id, so the stored row keeps the DTO's
         * key rather than the default 0.
         */
        fun fromDto(serviceDto: ServiceDto)=
                Service(serviceDto.id, serviceDto.code, serviceDto.description,
                        serviceDto.detail, serviceDto.isMandatory, serviceDto.order ,serviceDto.created)
    }
}
