/*
 * Presenter for the report menu; it adds nothing to the base contract.
 */
package com.cylerel.pla.ui.application.reports.menu

class MenuPresenter: MenuContract.Presenter() {
}
