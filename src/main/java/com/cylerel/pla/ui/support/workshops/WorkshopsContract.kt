/*
 * Defines the roles for the workshops screen. The presenter loads workshops for a machine id and
 * can retry the load. The view receives the workshop list and the machine location, and centres
 * its map when possible.
 */
package com.cylerel.pla.ui.support.workshops

import com.cylerel.pla.models.database.entities.Workshop
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter
import com.google.android.gms.maps.model.LatLng

/**
 * Workshops contract
 */

interface WorkshopsContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun refreshWorkshops(workshops: List<Workshop>)
        internal abstract fun refreshMachine(machineLocation: LatLng)
        internal abstract fun centerMapIfPossible()
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        internal abstract fun getWorkshopsByMachineLocation(machineId: Long)
        internal abstract fun retry()
    }
}
