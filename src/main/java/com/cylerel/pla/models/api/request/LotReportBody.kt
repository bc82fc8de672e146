/*
 * Builds the JSON request body for a lot application report, which Gson serializes under the
 * SerializedName keys. The companion's fromConfiguration is the entry point. It reads a
 * ReportConfiguration, the two surface texts and a Context, turns dates, surfaces and
 * planification data into strings and floats, and fills the data class. Reasons come from
 * localized strings for each flag set on the planification, and map variable keys are translated
 * into API codes.
 */
package com.cylerel.pla.models.api.request

import android.content.Context
import com.cylerel.pla.R
import com.cylerel.pla.extensions.formatToReportDate
import com.cylerel.pla.extensions.getTimezoneOffset
import com.cylerel.pla.extensions.parseToFloat
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.variables.Variable
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * The defaults for velravexToken and timezone are evaluated at construction, so AuthManager.user
 * must already be set or the !! throws. The timezone is the offset at that moment.
 */
data class LotReportBody(
    @SerializedName("motive")
    var reason: String,
    @SerializedName("lotId")
    var idLot: Int,
    @SerializedName("lotName")
    var lotName: String,
    @SerializedName("lotSurface")
    var lotSurface: Float? = null,
    @SerializedName("appliedSurface")
    var appliedSurface: Float? = null,
    @SerializedName("receiverName")
    var addressedTo: String,
    @SerializedName("velravexToken")
    var velravexToken: String = AuthManager.user!!.velravexToken,
    @SerializedName("machineName")
    var machineName: String,
    @SerializedName("driverName")
    var machinist: String,
    @SerializedName("requestDate")
    var from: String,
    @SerializedName("applicationDate")
    var to: String,
    @SerializedName("requestedLtHa")
    var litersPerHectare: String,
    @SerializedName("appVersion")
    var appVersion: String = "2.11.13",
    @SerializedName("phytosanitaries")
    var phytosanitaries: String,
    @SerializedName("maps")
    var maps: List<String> = arrayListOf(),
    @SerializedName("machineId")
    var machineId: String,
    @SerializedName("crop")
    var crop: String,
    @SerializedName("observations")
    var observations: String,
    @SerializedName("timezone")
    var timezone: String = Calendar.getInstance().getTimezoneOffset(),
    @SerializedName("requiredFields")
    var requiredFields: List<String>

) {
    companion object {
        /**
         * configuration.addressedTo, machinist and planificationDto.crop must be non-null, or the
         * !! throws. A null context fails only when getReasons needs a string.
         */
        fun fromConfiguration(
            configuration: ReportConfiguration,
            appliedSurface: String,
            lotSurface: String,
            context: Context?
        ): LotReportBody {
            val fromDate = configuration.from.formatToReportDate()
            val toDate = configuration.to.formatToReportDate()
            val machineId = configuration.machine.id.toString()
            val machineDescription = configuration.machine.description
            val observation = configuration.observation
            val addressedTo = configuration.addressedTo!!
            val machinist = configuration.machinist!!
            val lotId = configuration.lot.id.toInt()
            val lotName = configuration.lot.name
            // toFloatOrNull accepts only dot decimals, so "12.5" gives 12.5f, while "12,5" or an
            // empty string gives null and the field is left out of the report.
            val lotSurfaceValue = lotSurface.toFloatOrNull()
            // The applied surface is the summary's text, in the device's number format.
            val appliedSurfaceValue = appliedSurface.parseToFloat()
            val crop = configuration.planificationDto.crop!!
            val litersPerHectare = configuration.planificationDto.litersPerHectare.toString()
            val reasons = getReasons(configuration.planificationDto, context)
            val codes = transformToCodes(configuration.maps)
            val products = configuration.planificationDto.productsAsString()
            // requiredFields takes each variable's transformationCode directly, while maps goes
            // through transformKeys on each key, so the two lists can hold different codes for the
            // same variable.
            val variableCodes = configuration.variables.map { it.transformationCode }
            // The first six arguments are positional and follow the constructor order: reason,
            // idLot, lotName, lotSurface, appliedSurface, addressedTo. The token, appVersion and
            // timezone keep their defaults.
            return LotReportBody(
                reasons,
                lotId,
                lotName,
                lotSurfaceValue,
                appliedSurfaceValue,
                addressedTo,
                machineName = machineDescription,
                machinist = machinist,
                from = fromDate,
                to = toDate,
                litersPerHectare = litersPerHectare,
                machineId = machineId,
                crop = crop,
                observations = observation,
                phytosanitaries = products,
                maps = codes,
                requiredFields = variableCodes
            )
        }

        /**
         * Checks the flags in a fixed order: insects, fungus, undergrowth, nutrition. It joins
         * their texts with a bare comma, so insects plus nutrition gives
         * "insectsText,nutritionText". With no flag set it returns an empty string, and the
         * context is never touched.
         */
        private fun getReasons(planification: PlanificationDto, context: Context?): String {
            val list = mutableListOf<String>()
            if (planification.hasInsects) {
                list.add(context?.getString(R.string.text_planification_insects)!!)
            }
            if (planification.hasFungus) {
                list.add(context?.getString(R.string.text_planification_fungus)!!)
            }
            if (planification.hasUndergrowth) {
                list.add(context?.getString(R.string.text_planification_undergrowth)!!)
            }
            if (planification.needsNutrition) {
                list.add(context?.getString(R.string.text_planification_nutrition)!!)
            }
            return list.joinToString(",")
        }

        /**
         * Produces one code per map in the same order. A key with no match becomes an empty string
         * rather than being dropped, so the result always has as many entries as the input.
         */
        private fun transformToCodes(variables: List<Variable>): List<String> {
            return variables.map { transformKeys(it.key) }
        }

        // Maps the app's variable keys to the codes expected by the report API
        private fun transformKeys(key: String): String {
            return when (key) {
                "calidadAplicacion" -> "quality"
                "evaporacion" -> "evaporation"
                "deriva" -> "drift"
                "ltsHectProm" -> "lthas"
                "deltaTprom" -> "delta"
                "ltsHectPromW" -> "weedit"
                "taponamiento" -> "clogging"
                else -> ""
            }
        }

    }
}
