/*
 * Supplies the filter screen with lots and checks its date range. attach must run first: it gets a
 * LotListViewModel scoped to the activity and observes its lots with the view as lifecycle owner.
 * Each non-null list is pushed to the view while it is attached. validate is called by the view
 * when filters are applied.
 */
package com.cylerel.pla.ui.application.planifications.planifications.filter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.R
import com.cylerel.pla.extensions.parseToDate
import com.cylerel.pla.models.database.viewmodel.LotListViewModel

class PlanificationFilterPresenter : PlanificationFilterContract.Presenter() {

    private lateinit var viewModel: LotListViewModel

    override fun attach(view: PlanificationFilterContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        viewModel = ViewModelProviders.of(view as FragmentActivity).get(LotListViewModel::class.java)
        viewModel.lots.observe(getViewOrThrow(), Observer {
            if (isViewAttached() && it != null) {
                with(getViewOrThrow()) {
                    refreshLots(it)
                    showProgress(it.isEmpty())
                }
            }
        })
    }

    override fun validate(from: String, to: String): Boolean {
        val dateFrom = from.parseToDate()
        val dateTo = to.parseToDate()
        // Rejects only when both strings parse and from is strictly later; for example, from the
        // 10th to the 5th puts the error on the to field. Equal dates, or any string that parses
        // to null, pass.
        if (dateFrom != null && dateTo != null && dateFrom.after(dateTo)) {
            getViewOrThrow().showDateToError(R.string.error_reports_date_to)
            return false
        }
        return true
    }
}
