/*
 * Shows the support menu layout and ties each entry to a navigation call on the hosting activity.
 * The catalog entry instead passes the catalog address to openUrl. The presenter it creates adds
 * no behavior, so every action runs directly from a click handler.
 */
package com.cylerel.pla.ui.support.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerel.pla.R
import com.cylerel.pla.extensions.openUrl
import com.cylerel.pla.ui.support.SupportNavActivity
import kotlinx.android.synthetic.main.fragment_support.*

class MenuFragment : MenuContract.View() {

    companion object {

        private const val CATALOG = "http://parts-catalog.example"

        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_support, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, after inflation, because the synthetic view references need
        // the inflated layout.
        prepareUI()
    }

    override fun createPresenter(): MenuContract.Presenter {
        return MenuPresenter()
    }

    private fun prepareUI() {
        subMenuService.setOnClickListener { navActivity.goToScheduleService() }
        subMenuProblem.setOnClickListener { navActivity.goToMachineWithProblems() }
        subMenuStopped.setOnClickListener { navActivity.goToStoppedMachine() }
        subMenuManuals.setOnClickListener { navActivity.goToManuals() }
        subMenuCatalog.setOnClickListener { openUrl(CATALOG) }
        subMenuTutorials.setOnClickListener { navActivity.goToTutorials() }
    }

    // The cast runs on each access, so a host that is not a SupportNavActivity makes any
    // navigation click throw ClassCastException.
    private val navActivity: SupportNavActivity
        get() {
            return activity as SupportNavActivity
        }

}
