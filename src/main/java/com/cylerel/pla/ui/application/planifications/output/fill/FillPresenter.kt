/*
 * Builds an HTML list of a planification's product names, ordered by formulation type, for the
 * fill fragment's third step. formulationsOrder fixes the sequence, and buildApplicationOrder
 * walks it, adding one indented line for each formulation that a product uses.
 */
package com.cylerel.pla.ui.application.planifications.output.fill

import com.cylerel.pla.models.database.entities.Planification

/**
 * Fill planification Presenter.
 */

class FillPresenter : FillContract.Presenter() {
    /*----------------------------------------------------------*
    |   CONSTANTS                                               |
    *----------------------------------------------------------*/

     private val formulationsOrder= arrayOf(
            "granulos_dispersables_menos_de_100g",
            "bolsas_hidrosolubles",
            "granulos_dispersables_mas_de_100g",
            "polvos_mojables",
            "microencapsulados",
            "suspension_concentrada",
            "suspoemulsiones",
            "granulos_solubles",
            "polvo_soluble",
            "concentrado_soluble",
            "concentrado_emulsionable")

    /*----------------------------------------------------------*
    |   INTERFACE METHODS                                       |
    *----------------------------------------------------------*/

    override fun buildApplicationOrder(planification: Planification): String {
        val orderedPlanificationText = StringBuilder()
        orderedPlanificationText.append("<br>")

        formulationsOrder.forEach { formulation ->
            val productWithOrder = planification.products.firstOrNull { it.formulation == formulation }
            if(productWithOrder != null) {
                orderedPlanificationText.append(String.format("&nbsp;&nbsp;&nbsp;&nbsp;- %s <br>",productWithOrder.name))
            }
        }
        // drop the trailing "<br>"
        orderedPlanificationText.delete(orderedPlanificationText.length - 4, orderedPlanificationText.length)

        return orderedPlanificationText.toString()
    }

}
