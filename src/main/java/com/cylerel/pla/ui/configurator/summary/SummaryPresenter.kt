/*
 * Turns the optional ids into a bullet list for the view and runs the budget request.
 * setOptionalIds must run first, because requestBudget and subscribe read the lateinit viewModel.
 * The request is kept in the view model, so subscribe can attach to one that is still pending.
 */
package com.cylerel.pla.ui.configurator.summary

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.ApiClient
import com.cylerel.pla.managers.network.requests.pla.ConfiguratorRequest
import com.cylerel.pla.models.api.request.ConfiguratorBody

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class SummaryPresenter : SummaryContract.Presenter() {

    private lateinit var viewModel: SummaryViewModel

    override fun setOptionalIds(optionals: List<Long>) {
        // The factory's ids are used only when the view model is first created for this fragment;
        // later calls return the existing instance.
        ViewModelProviders.of(viewOrThrow, SummaryViewModel.Factory(optionals)).get(SummaryViewModel::class.java).apply {
            viewModel = this

            selected.observe(viewOrThrow, Observer { selected ->
                if(isViewAttached && selected != null) {
                    // Only optionals with isSelection become lines, each a bullet, tab,
                    // description and newline; with two selected you get two lines, and with none
                    // you get an empty string.
                    StringBuilder().apply {
                        selected.forEach { optional ->
                            if(optional.isSelection) {
                                append("•\t${optional.description}\n")
                            }
                        }
                    }.also { optionals ->
                        viewOrThrow.refreshOptionals(optionals.toString())
                    }
                }
            })
        }
    }

    override fun requestBudget(configurator: ConfiguratorBody) {
        viewModel.observable = ApiClient.execute(ConfiguratorRequest(configurator))
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread())
        subscribeTo(viewModel.observable)
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        observable?.apply {
            doOnSubscribe {
                viewOrThrow.showProgress(true)
            }.doOnTerminate {
                viewOrThrow.showProgress(false)
                // The request is finished, so it must not be resubscribed later
                viewModel.observable = null
            }.subscribe({
                viewOrThrow.showConfirmation()
            }, { error ->
                viewOrThrow.showError(error.message)
            }).autoDispose()
        }
    }
}
