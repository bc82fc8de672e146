/*
 * Turns a Planification into the rows of the supplies summary. loadSupplyRows calls processOutput,
 * then four builders append to one list in a fixed order: whole lot, per tank, final tank,
 * application time. Each block opens with a titled row, and the first three close with a separator
 * row. The finished list goes once to refreshSupplyRows.
 */
package com.cylerel.pla.ui.application.planifications.output.supplies

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Planification
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToInt

class SuppliesPresenter : SuppliesContract.Presenter() {

    /**
     * Prints at most two decimals with no trailing zeros, so 2.5 prints "2.5" and 3.0 prints "3".
     */
    private val formatter: DecimalFormat = DecimalFormat("###.##")

    override fun loadSupplyRows(planification: Planification) {
        val view: SuppliesContract.View = getViewOrThrow()
        // Must run before the builders below read the planification.
        planification.processOutput()
        val rows = arrayListOf<PlanificationSupplyRow>()

        rows.addTotalPerLot(planification)
        rows.addTotalPerTank(planification)
        rows.addTotalPerFinalTank(planification)
        rows.addApplicationSpeed(planification)

        view.refreshSupplyRows(rows)
    }

    /**
     * The attached view is the with receiver, so getString resolves on it; the Boolean returned is
     * that of the last add.
     */
    private fun ArrayList<PlanificationSupplyRow>.addTotalPerLot(planification: Planification): Boolean = with(getViewOrThrow()) {
        add(PlanificationSupplyRow(
                R.string.total_per_lot,
                getString(R.string.liters_of_water),
                getString(R.string.liters_abr).format(planification.totalLiters)))

        add(PlanificationSupplyRow(
                getString(R.string.hectares),
                getString(R.string.hectares_abr).format(planification.hectares)))

        for (product in planification.products) {
            add(PlanificationSupplyRow(
                    getString(R.string.liters_of).format(product.name),
                    getString(R.string.liters_abr).format(product.totalNeededLiters)))
        }

        add(PlanificationSupplyRow(
                getString(R.string.tanks),
                formatter.format(planification.neededTanks!!.toDouble()),
                true))
    }

    private fun ArrayList<PlanificationSupplyRow>.addTotalPerTank(planification: Planification): Boolean = with(getViewOrThrow()) {
        // Per-tank amounts are only shown when more than one tank is needed
        val fullTanks = if (planification.neededTanks!! > 1) 1 else 0

        // For example, 1000 L over 4 tanks gives 250 L.
        add(PlanificationSupplyRow(
                R.string.total_per_tank,
                getString(R.string.liters_of_water),
                getString(R.string.liters_abr).format(planification.totalLiters!! / planification.neededTanks!! * fullTanks)))

        for (product in planification.products) {
            add(PlanificationSupplyRow(
                    getString(R.string.liters_of).format(product.name),
                    getString(R.string.liters_abr).format(product.litersPerTank!! * fullTanks)))
        }

        add(PlanificationSupplyRow(
                getString(R.string.hectares),
                getString(R.string.hectares_abr).format(planification.hectaresPerTank!! * fullTanks),
                true))
    }

    private fun ArrayList<PlanificationSupplyRow>.addTotalPerFinalTank(planification: Planification): Boolean = with(getViewOrThrow()) {
        // The division uses the planification's own number types; only its result is widened to
        // Double.
        val litersPerTank = (planification.totalLiters!! / planification.neededTanks!!).toDouble()
        val neededTanks = planification.neededTanks!!.toDouble()
        // neededTanks - wholeTanks is the leftover share of a tank: 2.5 tanks leaves 0.5, so at
        // 400 L per tank the final tank gets 200 L.
        val wholeTanks = floor(planification.neededTanks!!.toDouble())

        // Water for the remaining fraction of a tank
        add(PlanificationSupplyRow(
                R.string.total_per_final_tank,
                getString(R.string.liters_of_water),
                getString(R.string.liters_abr).format((litersPerTank * (neededTanks - wholeTanks)).toFloat())))

        for (product in planification.products) {
            add(PlanificationSupplyRow(
                    getString(R.string.liters_of).format(product.name),
                    getString(R.string.liters_abr).format(product.litersPerLastTank)))
        }

        add(PlanificationSupplyRow(
                getString(R.string.hectares),
                getString(R.string.hectares_abr).format(planification.hectaresLastTank),
                true))
    }

    private fun ArrayList<PlanificationSupplyRow>.addApplicationSpeed(planification: Planification): Boolean = with(getViewOrThrow()) {
        // Rounds to whole minutes before splitting, so 135.6 becomes 136, which is 2 hours and 16
        // minutes.
        val totalApplicationMinutes = planification.applicationTime!!.roundToInt()
        val hours = totalApplicationMinutes / 60
        val minutes = totalApplicationMinutes % 60

        // Locale.US keeps ASCII digits whatever the device locale, and %02d pads the minutes, so
        // 136 prints "2:16" and 65 prints "1:05".
        add(PlanificationSupplyRow(
                R.string.estimated_aplication_time,
                getString(R.string.time),
                getString(R.string.format_time).format(java.lang.String.format(Locale.US, "%d:%02d", hours, minutes)),
                subDescription = getString(R.string.estimated_time)
        ))
    }
}
