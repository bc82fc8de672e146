/*
 * Gives the support menu a concrete presenter that adds nothing to the base class.
 */
package com.cylerel.pla.ui.support.menu

class MenuPresenter : MenuContract.Presenter() {
}
