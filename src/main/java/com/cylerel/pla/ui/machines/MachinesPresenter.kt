/*
 * Drives the machines screen from a MachinesViewModel. On attach it observes the machine list,
 * pushes each update to the view and shows progress while the list is empty. subscribe hooks up
 * the view model's pending Completable, if there is one, and clears it once it ends. A rename is
 * checked for length and for a case-insensitive duplicate in the current list before SyncManager
 * is asked to sync the capitalised name.
 */
package com.cylerel.pla.ui.machines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.R
import com.cylerel.pla.extensions.toCapital
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.base.Consumer
import com.cylerel.pla.managers.network.NetworkError
import com.cylerel.pla.models.api.MachineDto
import com.cylerel.pla.models.database.entities.Machine

import io.reactivex.Completable
import io.reactivex.disposables.Disposable

import timber.log.Timber

class MachinesPresenter : MachinesContract.Presenter() {

    private lateinit var viewModel: MachinesViewModel
    private val MAX_LENGTH_MACHINE_NAME = 32

    override fun attach(view: MachinesContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)

        viewModel = ViewModelProviders.of(view).get(MachinesViewModel::class.java)
        // The view is the lifecycle owner here, so updates stop once the view is destroyed.
        viewModel.machines.observe(viewOrThrow, Observer { machines ->
            if (isViewAttached && machines != null) {
                viewOrThrow.apply {
                    refreshMachines(machines)
                    showProgress(machines.isEmpty())
                }
            }
        })
    }

    override fun subscribe() {
        subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        observable?.apply {
            val disposable: Disposable = doOnTerminate {
                viewOrThrow.showProgress(false)
                // Clearing the stored Completable once it ends keeps a later subscribe from
                // hooking it up again.
                viewModel.observable = null
            }.subscribe({ Timber.i("Completed") }, { error ->
                viewOrThrow.showError(error.message)
            })
            autoDispose(disposable)
        }
    }

    override fun updateMachine(machineId: Long, name: String) {

        if (name.length > MAX_LENGTH_MACHINE_NAME) {
            // For example, a 33-character name fails against the limit of 32, and 32 is filled
            // into the message's format placeholder.
            val error: String = viewOrThrow.getString(R.string.error_lenght).format(MAX_LENGTH_MACHINE_NAME)
            viewOrThrow.showError(error)
            return
        }

        viewOrThrow.apply {
            showProgress(true)
            if(checkIfMachineNameAlreadyExist(machineId, name)) {
                showError(R.string.error_machine_repeated)
                showProgress(false)
            } else {
                SyncManager.getInstance()
                        .syncMachine(machineId, name.toCapital(),
                                Consumer<MachineDto> { showProgress(false) },
                                Consumer<NetworkError> { viewOrThrow.showError(R.string.error_general)
                                    showProgress(false) })
            }
        }
    }

    override fun validateMachine(machine: Machine): Boolean {
        return if (machine.chassis == null) {
            viewOrThrow.showError(R.string.error_machine_chassis)
            false
        } else true
    }

    private fun checkIfMachineNameAlreadyExist(machineId: Long, name: String): Boolean {
        // The check uses the list last delivered by the LiveData and throws if no list has arrived
        // yet.
        val machines = viewModel.machines.value!!

        for (machine in machines) {
            // The machine's own id is skipped, so renaming 'Press' to 'PRESS' passes, but taking
            // another machine's name fails.
            if (machine.description.equals(name, true) && machine.id != machineId) return true
        }

        return false
    }
}
