/*
 * Keeps the response as raw Gson trees for the caller to walk. Both fields start as empty
 * containers rather than null.
 */
package com.cylerel.pla.models

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** The telemetry API's hour statistics: one row per hour, and the meta of each value's key. */
class HourStatsResultDto {
    @SerializedName("meta")
    var meta: JsonObject = JsonObject()

    @SerializedName("results")
    var stats: JsonArray = JsonArray()
}
