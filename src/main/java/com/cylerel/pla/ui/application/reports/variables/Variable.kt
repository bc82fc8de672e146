/*
 * Model of one report variable: its labels are filled from JSON metadata by setHeader or setMeta,
 * its two flags are toggled by the list row, and transformationCode maps its key to a fixed code
 * string.
 */
package com.cylerel.pla.ui.application.reports.variables

import com.google.gson.JsonObject

class Variable(
        val header: String,
        val key: String,
        var hasMap: Boolean = false,
        var subKeys: Array<String>? = null) {

    /**
     * Written by the row's checkbox and switch, and read back by the adapter's selection filters.
     */
    var isChecked = false
    var mapChecked = false
    /**
     * Unset until setHeader or setMeta assigns them; reading one earlier throws.
     */
    lateinit var name: String
    lateinit var abbrv: String
    lateinit var unit: String


    // Takes the name from the first comma-separated header key present in the headers
    fun setHeader(headers: JsonObject) {
        // Example: header "a,b" with only "b" in headers sets name from b's "n" field; if no key
        // matches, name stays unset.
        for (i in header.split(",")) {
            val meta = headers.getAsJsonObject(i)
            if (meta != null) {
                name = meta["n"].asString
                break
            }
        }
    }

    /**
     * Returns false and leaves all three labels untouched when key is absent; on true, name is
     * replaced by the verbose label.
     */
    fun setMeta(meta: JsonObject): Boolean {
        if (meta.has(key)) {
            val variableMeta = meta.getAsJsonObject(key)
            name = variableMeta["verbose"].asString
            abbrv = variableMeta["short"].asString
            unit = variableMeta["unit"].asString
            return true
        }
        return false
    }

    /**
     * Recomputed on each read; unlisted keys give an empty string, and LTHAW shares WEEDIT_PDF's
     * value, so it also yields avgLtWeedit.
     */
    val transformationCode get() =
            when (key) {
                DRIFT -> "drift"
                EVAPORATION -> "evaporation"
                TEMP -> "avgTemp"
                HUMIDITY -> "avgHum"

                DELTA -> "avgDeltaT"
                SPEED -> "avgSpeed"
                WIND_AVG -> "avgWind"
                WIND_DIR -> "windDir"

                WEEDIT -> "avgLtWeedit"
                WEEDIT_PDF -> "avgLtWeedit"
                QUALITY -> "avgQuality"
                LTHA -> "avgLtHa"
                CLOGGING -> "taponamiento"

                else -> ""
            }


    companion object {
        const val QUALITY = "calidadAplicacion"
        const val WEEDIT = "weedit/hectarea"
        const val WEEDIT_PDF = "ltsHectPromW"
        const val DRIFT = "deriva"
        const val EVAPORATION = "evaporacion"
        const val TEMP = "tempProm"
        const val HUMIDITY = "humProm"
        const val DELTA = "deltaTprom"
        const val SPEED = "velProm"
        const val WIND_AVG = "vientoVelProm"
        const val WIND_DIR = "vientoDir"
        const val LTHA = "ltsHectProm"
        const val LTHAW = "ltsHectPromW"
        const val CLOGGING = "taponamiento"
    }
}
