/*
 * Connects the lots view to LotsViewModel and to a sync operation. Loading gets the view model
 * scoped to the view and observes its relations. Each emission is filtered to the requested period
 * before it is handed to the view. subscribe runs the view model's pending sync, shows progress
 * while it runs and shows an error message if it fails. subscribe relies on
 * loadLotsAndPlanifications having set the view model first.
 */
package com.cylerel.pla.ui.application.reports.lots

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.mobilelab.utils.DateUtils
import com.cylerel.pla.models.database.entities.LotWithPlanifications
import io.reactivex.Completable
import timber.log.Timber
import java.util.Date

class LotsPresenter : LotsContract.Presenter() {
    private lateinit var viewModel: LotsViewModel

    override fun loadLotsAndPlanifications(from: Date, to: Date) {
        viewModel = ViewModelProviders.of(viewOrThrow).get(LotsViewModel::class.java).also {
            it.lotsWithPlanifications.observe(viewOrThrow, object : Observer<List<LotWithPlanifications>> {
                override fun onChanged(relations: List<LotWithPlanifications>?) {
                    // Emissions that arrive after the view has detached, and null lists, are
                    // dropped.
                    if (isViewAttached && relations != null) {
                        val view = viewOrThrow
                        removeUnfinished(relations, from, to)
                        view.refreshLots(relations)
                    }
                }
            })
        }
    }

    // Keeps only planifications with status 3 or 4 applied within the given period
    private fun removeUnfinished(relations: List<LotWithPlanifications>, from: Date, to: Date) {
        for (relation in relations) {
            // Each relation's list is copied and filtered, then stored back on the relation, so
            // the emitted relation objects themselves are changed.
            val planifications = relation.planifications.toMutableList()
            val iterator = planifications.listIterator()
            while (iterator.hasNext()) {
                val planification = iterator.next()
                when (planification.status) {
                    3, 4 -> {
                        if (!DateUtils.isWithinRange(planification.dateOfApplication, from, to)) {
                            iterator.remove()
                        }
                    }
                    else -> iterator.remove()
                }
            }
            relation.planifications = planifications
        }
    }

    override fun subscribe() {
        // Once the sync has terminated, this property is null, so later calls do nothing.
        viewModel.planificationsObservable?.let {
            execute(it)
        }
    }

    private fun execute(completable: Completable) {
        val view = viewOrThrow
        completable.doOnSubscribe { view.showProgress(true) }
                .doOnTerminate { view.showProgress(false) }
                .apply {
                    autoDispose(subscribe(
                            { Timber.i("Completed") },
                            { t -> view.showError(t.message) }
                    ))
                }
    }
}
