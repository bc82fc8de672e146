/*
 * Holds the choices gathered while building a report and derives display text from them. The
 * lateinit fields throw if read before they are assigned, so periodDescription needs from and to
 * set, and variablesDescription needs variables set.
 */
package com.cylerel.pla.ui.application.reports

import androidx.annotation.StringRes
import com.cylerel.pla.R
import com.cylerel.pla.extensions.formatToDate
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.reports.variables.Variable
import java.util.Date

class ReportConfiguration {

    lateinit var from: Date
    lateinit var to: Date
    lateinit var variables: List<Variable>
    lateinit var maps: List<Variable>
    lateinit var planificationDto: PlanificationDto
    lateinit var observation: String
    lateinit var lot: Lot
    lateinit var machine: Machine
    var planification: Planification? = null
    var type: Int? = null
    var addressedTo: String? = null
    var machinist: String? = null

    val periodDescription
        get() = String.format(
                "%s - %s",
                from.formatToDate(),
                to.formatToDate()
        )

    @StringRes
    fun getTitle() = when (type) {
        0 -> R.string.text_report_menu_lot
        1 -> R.string.text_report_menu_machine
        else -> throw(IndexOutOfBoundsException("The type is not supported"))
    }

    val variablesDescription: String
        get() {
            val builder = StringBuilder()
            variables.forEach { builder.append(it.name).append(" - ") }
            // Removes only the last hyphen, so names A and B give "A - B  " with two trailing
            // spaces. An empty list has no hyphen, so lastIndexOf gives -1 and deleteCharAt
            // throws.
            builder.deleteCharAt(builder.lastIndexOf("-"))
            return builder.toString()
        }
}
