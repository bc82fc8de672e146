/*
 * Loads machines for MachinesActivity from two sources. It observes the MachinesViewModel's list,
 * tied to the activity's lifecycle, and asks SyncManager to sync machines on attach and on each
 * pull-to-refresh. Observed lists update the rows, while sync results only stop the spinner or
 * show an error.
 */
package com.cylerel.pla.controllers.telemetryDetails.machines;

import androidx.lifecycle.ViewModelProviders;

import com.cylerel.pla.managers.SyncManager;
import com.cylerel.pla.mobilelab.architecture.BasePresenter;
import com.cylerel.pla.ui.machines.MachinesViewModel;

public class MachinesPresenter extends BasePresenter<MachinesActivity> {

    @Override
    public void onViewAttached() {
        view.showProgressDialog(true);
        ViewModelProviders.of(view)
                .get(MachinesViewModel.class)
                .getMachines()
                .observe(view, machines -> {
                    if(view != null){
                        // A null or empty list keeps the spinner on, so the screen shows loading
                        // until at least one machine arrives.
                        if(machines != null && machines.size() > 0)  {
                            view.updateMachines(machines);
                            view.showProgressDialog(false);
                        } else {
                            view.showProgressDialog(true);
                        }
                    }
                });
        refreshMachines();
    }

    public void refreshMachines(){
        view.showProgressDialog(true);
        SyncManager.getInstance().syncMachines(
                syncedMachine -> {
                    if(view != null) {
                        view.showProgressDialog(false);
                    }
                },
                error -> {
                    if(view != null) {
                        view.showProgressDialog(false);
                        view.showMessage(getMessageForError(error));
                    }
                }
        );
    }
}
