package com.cylerel.pla.ui.application.menu

/**
 * The Presenter Controller for [MenuFragment]
 */
class MenuPresenter : MenuContract.Presenter()
