/*
 * Presenter for the pager screen; it adds nothing to its base class.
 */
package com.cylerel.pla.ui.peaks

class PeaksPagerPresenter : PeaksPagerContract.Presenter()
