/*
 * Presenter for lot creation; it declares no members of its own.
 */
package com.cylerel.pla.ui.lots.create

class CreateLotPresenter: CreateLotContract.Presenter()
