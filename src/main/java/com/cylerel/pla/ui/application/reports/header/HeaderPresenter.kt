/*
 * Loads a lot, the machines and an optional planification from a view-scoped view model and pushes
 * each into the view as its observed data arrives. It also checks a report configuration field by
 * field. loadHeader must run first because it sets the lateinit view model that the loaders read.
 * Every observer is bound to the view's lifecycle and ignores null data or a detached view.
 * Validation stops at the first failing check, which shows one error and returns false.
 */
package com.cylerel.pla.ui.application.reports.header

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.R
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.api.ProductDto
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.ui.application.reports.ReportConfiguration

class HeaderPresenter : HeaderContract.Presenter() {

    private lateinit var viewModel: HeaderViewModel

    /**
     * The view model is fetched from the view, so repeated calls on the same view get the same
     * instance. Any loader that ran before this line would throw because viewModel would still be
     * unset.
     */
    override fun loadHeader(lotId: Long, planificationId: Long?) {
        viewModel = ViewModelProviders.of(getViewOrThrow()).get(HeaderViewModel::class.java)
        loadLot(lotId)
        loadMachinesAndPlanification(planificationId)
    }

    private fun loadLot(lotId: Long) {
        viewModel.getLot(lotId).observe(getViewOrThrow(), Observer { lot ->
            if (isViewAttached && lot != null) {
                getViewOrThrow().refreshLot(lot)
            }
        })
    }

    // The planification is loaded only once the machines are available
    private fun loadMachinesAndPlanification(planificationId: Long?) {
        viewModel.machines.observe(getViewOrThrow(), Observer { machines ->
            if (isViewAttached && machines != null) {
                getViewOrThrow().refreshMachines(machines)
                // A null planificationId skips the planification load, so only the lot and the
                // machines are shown.
                planificationId?.let(::loadPlanification)
            }
        })
    }

    private fun loadPlanification(planificationId: Long) {
        viewModel.getPlanification(planificationId).observe(getViewOrThrow(), Observer { planification ->
            if (isViewAttached && planification != null) {
                getViewOrThrow().refreshPlanification(planification)
            }
        })
    }

    /**
     * The && short-circuits, so lot errors come before any planification error. With a blank lot
     * name, only the lot name error is shown.
     */
    override fun isValid(configuration: ReportConfiguration): Boolean {
        return validate(configuration.lot) && validate(configuration.planificationDto)
    }

    /**
     * Checks run top to bottom and the first true branch wins: with no date and no crop, only the
     * date error appears. Products are checked one by one only after the list is known to be
     * non-empty.
     */
    private fun validate(dto: PlanificationDto): Boolean = when {
        dto.from == null -> showError(R.string.validation_empty, R.string.text_report_header_date)
        dto.litersPerHectare == null -> showError(R.string.validation_numeric, R.string.text_planification_liters_per_hectare)
        dto.crop!!.isBlank() -> showError(R.string.validation_empty, R.string.text_planification_crop)
        dto.products.isEmpty() -> showError(R.string.validation_empty, R.string.products)
        else -> validate(dto.products)
    }

    /**
     * Returns from the whole method at the first product missing a name or a dose. With products
     * [complete, missing dose], the second one shows the dose error and the method gives false.
     */
    private fun validate(products: List<ProductDto>): Boolean {
        products.forEach { product ->
            when {
                product.name.isNullOrBlank() -> return showError(R.string.validation_empty, R.string.text_planification_product_name)
                product.dose == null -> return showError(R.string.validation_empty, R.string.text_planification_product_dose)
            }
        }
        return true
    }

    /**
     * A surface that is not a number reaches here blank (see HeaderFragment.validate), hence the numeric error text.
     */
    private fun validate(lot: Lot): Boolean = when {
        lot.name.isBlank() -> showError(R.string.validation_empty, R.string.text_lot_name)
        lot.userArea.isBlank() -> showError(R.string.validation_numeric, R.string.text_report_header_surface)
        else -> true
    }

    // Shows the error on the view and always reports the check as failed
    private fun showError(error: Int, boldMessage: Int): Boolean {
        with(getViewOrThrow()) {
            showFormattedError(getString(boldMessage), error)
        }
        return false
    }
}
