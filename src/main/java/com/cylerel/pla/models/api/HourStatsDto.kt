/*
 * Holds one hour of per-machine application statistics, parsed by Gson from the JSON keys named in
 * each @SerializedName, and supplies a comparator for sorting these records by time.
 */
package com.cylerel.pla.models.api

import com.google.gson.annotations.SerializedName

import java.util.Comparator
import java.util.Date

/**
 * Most metrics arrive as display strings, each often paired with a separate color string; only the
 * four averages ltsHectAvg, presAvg, presRefAvg and windSpeedAvg are var, so they can be
 * reassigned after parsing.
 */
data class HourStatsDto(
        @SerializedName("id")
        val id: Long,

        @SerializedName("diahora")
        val date: Date,

        @SerializedName("movil")
        val machineId: Long,

        @SerializedName("hectareas")
        val hectares: Float,

        @SerializedName("evaporacion")
        val evaporation: String,

        @SerializedName("evaporacionColor")
        val evaporationColor: String,

        @SerializedName("deriva")
        val drift: String,

        @SerializedName("derivaColor")
        val driftColor: String,

        @SerializedName("taponamiento")
        val plugging: String,

        @SerializedName("taponamientoColor")
        val pluggingColor: String,

        @SerializedName("calidadAplicacion")
        val quality: String,

        @SerializedName("calidadAplicacionColor")
        val qualityColor: String,

        @SerializedName("velProm")
        val speedAvg: String,

        @SerializedName("tempProm")
        val tempAvg: String,

        @SerializedName("humProm")
        val humAvg: String,

        @SerializedName("caudProm")
        val flowAvg: String,

        @SerializedName("ltsHectProm")
        var ltsHectAvg: String,

        @SerializedName("presProm")
        var presAvg: String,

        @SerializedName("presRefProm")
        var presRefAvg: String,

        @SerializedName("vientoVelProm")
        var windSpeedAvg: String,

        @SerializedName("vientoVelPromColor")
        val windSpeedAvgColor: String,

        @SerializedName("vientoDirIni")
        val windDirStart: String,

        @SerializedName("vientoDirFin")
        val windDirEnd: String,

        @SerializedName("deltaTprom")
        val deltaTAvg: String,
        @SerializedName("deltaTpromColor")
        val deltaTAvgColor: String
){
       
    // BY_DATE can be passed to sortedWith or Collections.sort.
    companion object {
        // Orders the newest date first.
        val BY_DATE = Comparator<HourStatsDto>(){ o1, o2 ->  
            val h1 = o1.date
            val h2 = o2.date
            // Instants are compared with Date.after and before rather than by subtracting
            // millisecond values, so no Long-to-Int overflow can occur; for example, 10:00 against
            // 09:00 returns -1, which places 10:00 first.
            return@Comparator when {
                h1.after(h2) -> {  
                    -1
                }
                h1.before(h2) -> { 
                    1
                }
                else -> {
                    // Equal timestamps return 0, so a stable sort keeps their existing relative
                    // order.
                    0
                }
            }
        }


    }
}
