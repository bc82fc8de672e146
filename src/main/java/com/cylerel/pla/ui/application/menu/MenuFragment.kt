/*
 * Shows the application menu and wires its sub-menu entries to navigation on the hosting activity.
 * After the view is created, prepareUI hides the soft keyboard and attaches click listeners. Three
 * entries call navigation methods on the host. The tracking entry starts a separate machines
 * activity instead. The paired MenuPresenter adds no behaviour of its own.
 */
package com.cylerel.pla.ui.application.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerel.pla.R
import com.cylerel.pla.controllers.telemetryDetails.machines.MachinesActivity
import com.cylerel.pla.extensions.hideSoftKeyboard
import com.cylerel.pla.ui.application.ApplicationNavActivity
import com.cylerel.pla.ui.base.SubMenuView

/**
 * [Fragment] subclass allows added a [SubMenuView] options.
 */
class MenuFragment : MenuContract.View() {

    companion object {
        /**
         * Returns a new instance of [MenuFragment].
         */
        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_application, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter(): MenuContract.Presenter {
        return MenuPresenter()
    }

    private fun prepareUI() {
        // The sub-menu views are looked up in the activity rather than in this fragment's view.
        // They must therefore exist in the activity's layout when onViewCreated runs.
        getNavActivity().let { navActivity ->

            hideSoftKeyboard(navActivity)

            navActivity.findViewById<SubMenuView>(R.id.subMenuPlanifications).setOnClickListener {
                navActivity.goToPlanifications()
            }
            navActivity.findViewById<SubMenuView>(R.id.subMenuTracking).setOnClickListener {
                // context!! throws if the fragment is detached when the entry is clicked.
                navActivity.startActivity(MachinesActivity.getActivityIntent(context!!, 0))
            }
            navActivity.findViewById<SubMenuView>(R.id.subMenuPlanificationsFinished).setOnClickListener {
                navActivity.goToPlanificationsFinished()
            }
            navActivity.findViewById<SubMenuView>(R.id.subMenuReports).setOnClickListener {
                navActivity.goToReports()
            }
        }
    }

    /**
     * Because of this cast, the fragment only works inside ApplicationNavActivity; any other host,
     * or no host, makes the cast throw.
     */
    private fun getNavActivity(): ApplicationNavActivity {
        return activity as ApplicationNavActivity
    }

}
