/*
 * Ties the services presenter and fragment base classes to each other's types and requires the
 * view to accept a list of services to show.
 */
package com.cylerel.pla.ui.support.services

import com.cylerel.pla.models.database.entities.Service
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface ServicesContract {

    abstract class Presenter : BasePresenter<Presenter, View>()
    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun refreshServices(services: List<Service>)
    }
}
