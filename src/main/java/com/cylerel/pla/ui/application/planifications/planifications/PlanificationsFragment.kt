/*
 * Fragment that shows planifications and lets the user filter, delete or duplicate them. The
 * presenter feeds it lists through refreshPlanifications. Taps on a row go to the adapter
 * listener, which this fragment implements: selecting and editing are passed to the parent
 * fragment, deleting first asks for confirmation in a MessageDialog, and duplicating goes through
 * the parent PlanificationsNavFragment. Filter values come back from PlanificationFilterActivity
 * in onActivityResult and are kept in fields, so the next filter screen opens with them filled in.
 * The item waiting to be deleted is saved in the instance state, so a confirmation still works
 * after the fragment is recreated.
 */
package com.cylerel.pla.ui.application.planifications.planifications

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.helpers.dialogs.MessageDialog
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import com.cylerel.pla.ui.application.planifications.PlanificationsNavFragment
import com.cylerel.pla.ui.application.planifications.planifications.filter.PlanificationFilter
import com.cylerel.pla.ui.application.planifications.planifications.filter.PlanificationFilterActivity

import kotlinx.android.synthetic.main.fragment_planifications.*

class PlanificationsFragment : PlanificationsContract.View(), PlanificationsAdapter.PlanificationSelectListener, MessageDialog.OnClickListener {

    companion object {
        private const val BUNDLE_PLANIFICATION = "BUNDLE_PLANIFICATION"
        /**
         * Lets onActivityResult tell the filter result apart from other activity results.
         */
        private const val REQUEST_CODE = 100
        private const val ARG_FINISHED = "ARG_FINISHED"
        /**
         * With no arguments, arePlanificationsFinished reads false.
         */
        fun newInstance(): PlanificationsFragment {
            return PlanificationsFragment()
        }
        /**
         * The flag is kept in the arguments, so a fragment recreated by the system keeps it.
         */
        fun newInstance(arePlanificationsFinished:Boolean): PlanificationsFragment {
            val planificationsFragment =  PlanificationsFragment()
            planificationsFragment.arguments = Bundle().apply { putBoolean(ARG_FINISHED, arePlanificationsFinished) }
            return planificationsFragment
        }
    }
    // Read again on each access. If the arguments or the key are missing, it gives false.
    private val arePlanificationsFinished: Boolean get() = arguments?.getBoolean(ARG_FINISHED) ?: false

    interface OnPlanificationSelectedListener {
        fun onPlanificationSelected(relation: PlanificationWithRelations)
        fun onPlanificationEdit(relation: PlanificationWithRelations)
    }

    // Set in onViewCreated from the parent fragment. The cast throws if the parent does not
    // implement this interface.
    private lateinit var listener: OnPlanificationSelectedListener
    // The item picked for deletion. The dialog callback onClick gets no item, so the choice is
    // stored here between the tap and the confirmation.
    private var planification: Planification? = null

    private val planificationsAdapter = PlanificationsAdapter(this)

    // An empty string means no filter on that field. The presenter turns blank dates into a full
    // date range.
    private var dateFromString = ""
    private var dateToString = ""
    private var lotName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        setHasOptionsMenu(true)
        container?.removeAllViews()
        return inflater.inflate(R.layout.fragment_planifications, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Precondition: this fragment must be hosted by a parent fragment that implements
        // OnPlanificationSelectedListener.
        listener = parentFragment as OnPlanificationSelectedListener
        prepareUI(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as JSON. A null planification is passed on as it is.
        outState.putJson(BUNDLE_PLANIFICATION, planification)
    }

    override fun createPresenter(): PlanificationsContract.Presenter {
        return PlanificationsPresenter()
    }

    // For an empty list only the views are switched to the empty state, and the adapter is not
    // refreshed.
    override fun refreshPlanifications(relations: List<PlanificationWithRelations>) {
        if (relations.isEmpty()) {
            llPlanifications_empty_view.visibility = android.view.View.VISIBLE
            rvPlanifications.visibility = android.view.View.GONE
        } else {
            llPlanifications_empty_view.visibility = android.view.View.GONE
            rvPlanifications.visibility = android.view.View.VISIBLE
            planificationsAdapter.refresh(relations)
        }
    }

    override fun onPlanificationSelected(relation: PlanificationWithRelations) {
        listener.onPlanificationSelected(relation)
    }

    override fun onPlanificationEdit(relation: PlanificationWithRelations) {
        listener.onPlanificationEdit(relation)
    }

    // The dialog's positive button calls onClick on this fragment, and the negative button only
    // closes the dialog. Nothing is removed until the user confirms.
    override fun onPlanificationDeleted(relation: PlanificationWithRelations) {
        planification = relation.planification
        MessageDialog.Builder(context!!)
                .setMessage(getString(R.string.text_planification_delete, relation.description))
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel)
                .show(childFragmentManager)
    }

    override fun onPlanificationDuplicated(relation: PlanificationWithRelations) {
        // The planification to copy is set on the parent before navigating, so it is already there
        // when goToMachines runs.
        navFragment.planificationToDuplicate = relation.planification;
        navFragment.goToMachines();
    }

    override fun onClick(view: android.view.View, responseCode: Int) {
        // Only the positive button is wired to this listener, so responseCode is not checked. The
        // item must have been set by onPlanificationDeleted or restored by loadSavedState.
        presenter.removePlanification(planification!!)
    }

    private fun prepareUI(savedInstanceState: Bundle?) {

        // Finished planifications cannot be added to, so the add button is hidden. The click
        // handler is still attached.
        if (arePlanificationsFinished) {
            fabAddPlanification.visibility = android.view.View.GONE
        }
        fabAddPlanification.setOnClickListener {
            navFragment.goToMachines()
        }
        rvPlanifications.run {
            addItemDecoration(SimpleDividerItemDecoration(context))
            adapter = planificationsAdapter
        }
        tv_planifications_back.setOnClickListener {
            // Loads without filters, and the presenter widens the blank dates to its defaults. The
            // stored filter fields are left unchanged, so the next filter screen still shows the
            // old values.
            presenter.getPlanificationWithFilters("", "", "")
        }

        // Restores the item waiting for deletion after recreation, so a dialog that survived
        // recreation can still confirm it.
        if (savedInstanceState != null)
            loadSavedState(savedInstanceState)
    }


    private fun loadSavedState(savedInstanceState: Bundle) {
        planification = savedInstanceState.getObject(BUNDLE_PLANIFICATION, Planification::class.java)
    }

    // Looked up on each access, and the parent must be a PlanificationsNavFragment.
    private val navFragment: PlanificationsNavFragment
        get() = parentFragment as PlanificationsNavFragment


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates the filter menu only if the menu does not already have the filter item, so it
        // is not added twice.
        if(menu.findItem(R.id.action_filter) == null) {
            inflater.inflate(R.menu.menu_filter, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                // The current values are handed to the filter screen, so it opens already filled
                // in.
                val planificationFilter = PlanificationFilter(dateFromString, dateToString, lotName)
                startActivityForResult(PlanificationFilterActivity.newInstance(this.context!!, planificationFilter), REQUEST_CODE)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are cancelled, carry no data or have another request code are ignored.
        if (requestCode == REQUEST_CODE &&
                resultCode == Activity.RESULT_OK &&
                data != null) {
            dateFromString = data.getStringExtra(PlanificationFilterActivity.DATE_FROM_EXTRA)
            dateToString = data.getStringExtra(PlanificationFilterActivity.DATE_TO_EXTRA)
            lotName = data.getStringExtra(PlanificationFilterActivity.LOT_EXTRA)
            // Stores the chosen values first, so the next filter screen starts from them, then
            // asks the presenter to reload.
            presenter.getPlanificationWithFilters(dateFromString,dateToString,lotName)
        }
    }

    override fun arePlanificationFinished(): Boolean {
        return arePlanificationsFinished
    }

}
