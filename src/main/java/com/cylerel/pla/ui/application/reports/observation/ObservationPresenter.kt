/*
 * Presenter for the observation step; it adds nothing to the base contract.
 */
package com.cylerel.pla.ui.application.reports.observation

class ObservationPresenter : ObservationContract.Presenter() {

}
