/*
 * Loads the full variable list from a raw JSON resource and narrows it to what the chosen machine
 * supports, using metadata fetched through VariablesViewModel. loadVariables only builds the
 * fetch. It runs when subscribe finds the observable the view model stored, and execute shows
 * progress while it runs and reports errors to the view.
 */
package com.cylerel.pla.ui.application.reports.variables

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.R
import com.cylerel.pla.mobilelab.utils.GsonHelper
import com.cylerel.pla.models.api.MachineDto
import com.cylerel.pla.utils.ResUtils

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import timber.log.Timber

class VariablesPresenter : VariablesContract.Presenter() {

    private lateinit var viewModel: VariablesViewModel

    override fun attach(view: VariablesContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // Set here, so attach must come before subscribe and loadVariables, which both use
        // viewModel.
        viewModel =
            ViewModelProviders.of(getViewOrThrow()).get(VariablesViewModel::class.java)
    }

    override fun subscribe() {
        // Null before loadVariables and after the fetch terminates, so a finished load is not run
        // again.
        viewModel.machineObservable?.let {
            execute(it)
        }
    }

    private fun execute(observable: Observable<MachineDto>) {
        val view = getViewOrThrow()

        autoDispose(
            observable
                .doOnSubscribe { view.showProgress(true) }
                .doOnTerminate { view.showProgress(false) }
                .subscribe({
                    Timber.i("Complete")
                }, { e ->
                    view.showError(e.message)
                })
        )
    }

    override fun loadVariables(type: Int, machineId: Long) {
        val variablesData = ResUtils.loadRaw(R.raw.report_variables)
        val token: TypeToken<List<Variable>> = object : TypeToken<List<Variable>>() {}
        var variables: List<Variable> = GsonHelper.fromJsonArray(variablesData, token.type)

        viewModel.getMachineMeta(machineId) { machine ->
            variables = variables.filter { machine.hourStatsMetadata!!.contains(it.key) }
            variables.forEach { it.setHeader(machine.headers) }
            variables.disableMapsForMachine(type)
            // Only type 0 tells the view to show the maps label.
            getViewOrThrow().refreshVariables(variables, type == 0)
        }
    }

    // Report type 1 has no maps
    private fun List<Variable>.disableMapsForMachine(type: Int) {
        if (type == 1) {
            forEach {
                it.hasMap = false
            }
        }
    }

    override fun isValid(variables: List<Variable>): Boolean {
        return if (variables.isEmpty()) {
            val view = getViewOrThrow()
            view.showError(R.string.error_reports_variables)
            false
        } else {
            true
        }
    }
}
