package com.cylerel.pla.models.api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A lot as the telemetry server sends and receives it ("poligonos"); area and user_area are square
 * metres as text, mpoly a GeoJSON MultiPolygon. The id is null in a lot still to be created.
 */
data class LotDto(
        @SerializedName("id") var id: Long? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("referencia") var client: String? = null,
        @SerializedName("area") var area: String? = null,
        @SerializedName("user_area") var userArea: String? = null,
        @SerializedName("mpoly") var polygons: JsonObject? = null
)
