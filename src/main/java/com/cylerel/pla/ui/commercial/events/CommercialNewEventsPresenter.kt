/*
 * Concrete next-events presenter that adds nothing to its base.
 */
package com.cylerel.pla.ui.commercial.events

class CommercialNewEventsPresenter : CommercialNextEventsContract.Presenter()
