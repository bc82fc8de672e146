/*
 * Builds the JSON body of a machine report request, whose fields Gson writes under their
 * SerializedName keys, so the version property goes out as appVersion. fromConfiguration reads a
 * ReportConfiguration, formats its to and from dates with formatToReportDate, sends the machine id
 * as text and its description as the machine name, and keeps the observation as given. Token, app
 * version and timezone are left to the constructor defaults.
 */
package com.cylerel.pla.models.api.request

import com.cylerel.pla.extensions.formatToReportDate
import com.cylerel.pla.extensions.getTimezoneOffset
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Defaults are evaluated at construction: velravexToken throws if AuthManager.getUser() is null, so
 * build only while a user is logged in; timezone is taken from the device calendar at that moment.
 */
data class MachineReportBody(
        @SerializedName("velravexToken")
        var velravexToken: String = AuthManager.user!!.velravexToken,
        @SerializedName("appVersion")
        var version: String = "2.11.13",
        @SerializedName("machineId")
        var machineId: String,
        @SerializedName("machineName")
        var machineName: String,
        @SerializedName("observations")
        var observations: String,
        @SerializedName("from")
        var from: String,
        @SerializedName("to")
        var to: String,
        @SerializedName("timezone")
        var timezone: String = Calendar.getInstance().getTimezoneOffset(),
        @SerializedName("requiredFields")
        var requiredFields: List<String>
) {
    companion object {
        fun fromConfiguration(configuration: ReportConfiguration): MachineReportBody {
            val to = configuration.to.formatToReportDate()
            val from = configuration.from.formatToReportDate()
            val machineId = configuration.machine.id.toString()
            val description = configuration.machine.description
            val observation = configuration.observation
            // Each selected variable contributes its transformationCode in list order, so an empty
            // selection sends an empty requiredFields list and duplicates are kept.
            val variables = configuration.variables.map { it.transformationCode }
            return MachineReportBody(machineId = machineId, machineName = description, observations = observation, from = from, to = to, requiredFields = variables)
        }

    }
}
