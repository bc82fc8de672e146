/*
 * Presenter for the monitor platform; adds nothing beyond the base presenter.
 */
package com.cylerel.pla.ui.monitorplatform

class MonitorPlatformPresenter : MonitorPlatformContract.Presenter() {

}
