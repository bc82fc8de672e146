/*
 * Drives the survey screen and keeps the pending send in a ViewModel, so it outlives view
 * recreation and is picked up again in subscribe. Each subscription toggles the view's progress
 * indicator, clears the stored completable when it ends, and reports either a confirmation or the
 * error message. Machine data comes from database LiveData observed with the view as lifecycle
 * owner.
 */
package com.cylerel.pla.ui.notifications.survey

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.models.api.request.SurveyBody

import io.reactivex.Completable

class SurveyPresenter : SurveyContract.Presenter() {

    private lateinit var viewModel: SurveyViewModel

    override fun attach(view: SurveyContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // The ViewModel is scoped to the fragment, so attach must run before subscribe, sendSurvey
        // or loadMachine read this lateinit field.
        viewModel = ViewModelProviders.of(view).get(SurveyViewModel::class.java)
    }

    override fun subscribe() {
        // Resumes a send that was still running before recreation, and does nothing if none is
        // stored.
        subscribeTo(viewModel.observable)
    }

    override fun sendSurvey(survey: SurveyBody) {
        viewModel.observable = SyncManager.getInstance().syncSurvey(survey)
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        if (observable != null) {
            val disposable = observable
                    .doOnSubscribe {
                        viewOrThrow.showProgress(true)
                    }
                    .doOnTerminate {
                        viewOrThrow.showProgress(false)
                        // Clearing the completable after success or error stops subscribe from
                        // re-running a finished send.
                        viewModel.observable = null
                    }
                    .subscribe(
                            {
                                viewOrThrow.showConfirmation()
                            },
                            {
                                viewOrThrow.showError(it.message)
                            }
                    )

            autoDispose(disposable)
        }
    }

    override fun loadMachine(chassis: String) {
        viewModel.getMachine(chassis).observe(viewOrThrow, Observer {
            if (isViewAttached) {
                it?.let {
                    viewOrThrow.updateMachineData(it)
                }
            }
        })
    }
}
