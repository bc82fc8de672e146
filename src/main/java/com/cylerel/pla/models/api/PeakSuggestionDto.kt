/*
 * Holds one peak suggestion parsed by Gson: a nested peak, speed and pressure ranges as min and
 * max floats, and a favourite flag.
 */
package com.cylerel.pla.models.api

import com.google.gson.annotations.SerializedName

/**
 * Each property reads the JSON key in its SerializedName, not its Kotlin name.
 */
data class PeakSuggestionDto (

    @SerializedName("pico")
    var peak: PeakDto,

    @SerializedName("minVel")
    var minSpeed: Float,

    @SerializedName("maxVel")
    var maxSpeed: Float,

    @SerializedName("minPres")
    var minPressure: Float,

    @SerializedName("maxPres")
    var maxPressure: Float,

    @SerializedName("favourite")
    var isFavourite: Boolean

)
