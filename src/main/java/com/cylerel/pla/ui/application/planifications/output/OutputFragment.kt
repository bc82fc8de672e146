/*
 * Shows the output pages for one planification. newInstance stores the id in the arguments; once
 * the view exists, prepareUI reads it and asks the presenter to load it. Each planification the
 * presenter delivers rebuilds the ViewPager adapter and hides the progress bar. The menu's list
 * action hands navigation to the parent fragment.
 */
package com.cylerel.pla.ui.application.planifications.output

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.viewpager.widget.ViewPager

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getLongOrNull
import com.cylerel.pla.extensions.hide
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.planifications.PlanificationsNavFragment

class OutputFragment : OutputContract.View() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_planification_output, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the shared menu, so only this screen's items are shown.
        menu.clear()
        inflater.inflate(R.menu.menu_planification_output, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            R.id.action_list -> {
                goToPlanifications()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     *
     *  FUNCTIONALITY
     *
     */

    private fun goToPlanifications() {
        getNavFragment().goToPlanifications()
    }

    /**
     *
     *  HELPERS
     *
     */

    private fun getNavFragment(): PlanificationsNavFragment {
        // This fragment must be hosted as a child of a PlanificationsNavFragment, or the cast
        // throws.
        return parentFragment!! as PlanificationsNavFragment
    }

    /**
     *
     *  CONTRACT
     *
     */

    override fun createPresenter(): OutputContract.Presenter {
        return OutputPresenter()
    }

    override fun updatePlanification(planification: Planification) {

        val adapter = OutputPagerAdapter(planification, childFragmentManager)

        val vpOutput = requireView().findViewById<ViewPager>(R.id.vpOutput)
        // On a later update, the old adapter is detached and every child fragment is removed
        // synchronously with commitNow. Without this, FragmentPagerAdapter would find its earlier
        // pages by tag in the fragment manager and reattach them, keeping the previous
        // planification instead of calling getItem again.
        if (vpOutput.adapter != null) {
            vpOutput.adapter = null
            val transaction = childFragmentManager.beginTransaction()
            childFragmentManager.fragments.forEach { transaction.remove(it) }
            transaction.commitNow()
        }
        vpOutput.adapter = adapter

        val loader = requireView().findViewById<ProgressBar>(R.id.pbLoader)
        // The loader stays visible until the first planification arrives.
        loader.hide()
    }

    /**
     *
     *  UI
     *
     */

    private fun prepareUI() {

        // Reads the id that newInstance put in the arguments, so the fragment must be created
        // through newInstance.
        val planificationIdArg = arguments!!.getLongOrNull(ARG_PLANIFICATION_ID)

        presenter.loadPlanification(planificationIdArg!!)
    }

    /**
     *
     *  COMPANION OBJECT
     *
     */

    companion object {

        private const val ARG_PLANIFICATION_ID = "ARG_PLANIFICATION_ID"

        /**
         * This is the only place ARG_PLANIFICATION_ID is written, and prepareUI needs it.
         */
        fun newInstance(planificationId: Long): OutputFragment {
            val fragment = OutputFragment()
            val args = Bundle()
            args.putLong(ARG_PLANIFICATION_ID, planificationId)
            fragment.arguments = args
            return fragment
        }
    }
}
