/*
 * Data transfer object that Gson maps to and from the planification JSON, with each property bound
 * to its wire key through @SerializedName. A DTO is built either by Gson from a response or from a
 * stored Planification entity through fromPlanification. The companion constants give meaning to
 * the integer status field. isValid and the helper methods read the DTO's current values and never
 * change it.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.R
import com.cylerel.pla.extensions.indexInArray
import com.cylerel.pla.extensions.toProductDtos
import com.cylerel.pla.models.database.entities.Planification
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PlanificationDto(
        @SerializedName("id")
        var id: Long? = null,

        @SerializedName("poligono")
        var lotId: Long? = null,

        @SerializedName("moviles")
        var machineIds: List<Long>,

        @SerializedName("productos")
        var products: List<ProductDto> = emptyList(),

        @SerializedName("receta")
        var recipeUrl: String? = null,

        @SerializedName("datefrom")
        var from: Date?,

        @SerializedName("dateto")
        var to: Date? = null,

        @SerializedName("trabajo_inicio")
        var applicationFrom: Date? = null,

        @SerializedName("trabajo_fin")
        var applicationTo: Date? = null,

        @SerializedName("has")
        var hectares: Float? = null,

        @SerializedName("status")
        var status: Int? = null,

        @SerializedName("lts_tanque")
        var tankSize: Float? = null,

        @SerializedName("ancho")
        var workWidth: Float? = null,

        @SerializedName("espaciamiento_picos")
        var distanceBetweenPeaks: Float? = null,

        @SerializedName("lts_ha")
        var litersPerHectare: Float? = null,

        @SerializedName("insecto")
        var hasInsects: Boolean = false,

        @SerializedName("maleza")
        var hasUndergrowth: Boolean = false,

        @SerializedName("hongo")
        var hasFungus: Boolean = false,

        @SerializedName("nutricion")
        var needsNutrition: Boolean = false,

        @SerializedName("cultivo")
        var crop: String? = null,

        @SerializedName("gota")
        var drop: Int? = null,

        @SerializedName("temperatura_min")
        var minTemperature: Float? = null,

        @SerializedName("temperatura_max")
        var maxTemperature: Float? = null,

        @SerializedName("humedad")
        var humidity: Float? = null,

        @SerializedName("viento")
        var wind: Float? = null,

        @SerializedName("tiempo_recarga")
        var refillTime: Float? = null,

        @SerializedName("velocidad_maquina")
        var machineSpeed: Float? = null,

        @SerializedName("dureza_agua")
        var waterHardness: Float? = null,

        @SerializedName("picos")
        var peaksSuggestion: List<PeakSuggestionDto>? = null
) {
    // Declared outside the primary constructor, so it is left out of the data class equals,
    // hashCode, copy and toString.
    var recipeImage: ByteArray? = null

    // fromPlanification never sets this, so a DTO built from an entity starts with false.
    @Transient // This field won't be serialized
    var withPeaks: Boolean = false

    // Looks crop up in the crop_options string array resource; when crop is null the lookup is
    // skipped and the result is null.
    fun getCropIndex() = crop?.indexInArray(R.array.crop_options)

    // Only the lot and the hectares are checked; machines, products and dates may still be empty
    // or null. For example, lotId = 5 with hectares = null gives false.
    val isValid: Boolean
        get() = lotId != null
                && hectares != null

    // Names are joined with a bare comma and no space, and a null name becomes an empty entry.
    // Products named A, null and B give "A,,B", and an empty list gives "".
    fun productsAsString(): String = products.joinToString(",") { it.name.orEmpty() }

    // Status codes that the integer status field holds.
    companion object {
        const val PENDING = 0
        const val IN_PROGRESS = 1
        const val PAUSED = 2
        const val FINISHED = 3
        const val FINISHED_MANUALLY = 4

        /**
         * The entity's single machineId becomes a one-element machineIds list. recipeUrl and
         * peaksSuggestion keep their null defaults, recipeImage stays null and withPeaks stays
         * false, because the entity supplies none of them.
         */
        fun fromPlanification(planification: Planification) = PlanificationDto(
                id = planification.id,
                lotId = planification.lotId,
                machineIds = listOf(planification.machineId),
                products = planification.products.toProductDtos(),
                from = planification.from,
                to = planification.to,
                applicationFrom = planification.applicationFrom,
                applicationTo = planification.applicationTo,
                hectares = planification.hectares,
                status = planification.status,
                tankSize = planification.tankSize,
                workWidth = planification.workWidth,
                distanceBetweenPeaks = planification.distanceBetweenPeaks,
                litersPerHectare = planification.litersPerHectare,
                hasInsects = planification.hasInsects,
                hasUndergrowth = planification.hasUndergrowth,
                hasFungus = planification.hasFungus,
                needsNutrition = planification.needsNutrition,
                crop = planification.crop,
                drop = planification.drop,
                minTemperature = planification.minTemperature,
                maxTemperature = planification.maxTemperature,
                humidity = planification.humidity,
                wind = planification.wind,
                refillTime = planification.refillTime,
                machineSpeed = planification.machineSpeed,
                waterHardness = planification.waterHardness
        )
    }
}
