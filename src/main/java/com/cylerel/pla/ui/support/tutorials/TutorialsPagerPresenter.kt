/*
 * Presenter for the pager screen, with no behaviour of its own.
 */
package com.cylerel.pla.ui.support.tutorials

class TutorialsPagerPresenter : TutorialsPagerContract.Presenter() {
}
