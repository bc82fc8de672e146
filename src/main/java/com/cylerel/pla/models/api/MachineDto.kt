/*
 * Carries a machine summary from JSON, including a free-form data description whose headers object
 * is exposed directly.
 */
package com.cylerel.pla.models.api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.Date

data class MachineDto(
        @SerializedName("id") var id: Long,
        @SerializedName("chasis") var chassis: String?,
        @SerializedName("description") var description: String,
        @SerializedName("date_created") var created: Date,
        @SerializedName("data_description") var dataDescription: JsonObject?,
        @SerializedName("estadistica_hora_list") var hourStatsMetadata: List<String>?) {

    /**
     * Re-read on each access, and throws if dataDescription is null.
     */
    val headers: JsonObject
        get() = dataDescription!!.getAsJsonObject("headers")
}
