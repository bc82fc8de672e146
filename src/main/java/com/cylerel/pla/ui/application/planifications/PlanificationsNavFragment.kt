/*
 * Hosts the planification screens in a child container and switches between them by string tag.
 * Callbacks and go-to methods first store what the target screen needs (relation, machine,
 * planificationId), then call loadFragment. loadFragment shows the new child and hides the one
 * under currentTag. onBackStackChanged recomputes currentTag from the top back-stack entry and
 * refreshes the title. The presenter picks the first screen; on recreation only the tag and
 * relation are read back.
 */
package com.cylerel.pla.ui.application.planifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cylerel.pla.R
import com.cylerel.pla.extensions.addOrShow
import com.cylerel.pla.extensions.addToBackStack
import com.cylerel.pla.extensions.clearBackStack
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.hideIfAdded
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations
import com.cylerel.pla.ui.application.planifications.create.CreateFragment
import com.cylerel.pla.ui.application.planifications.output.OutputFragment
import com.cylerel.pla.ui.application.planifications.planification.PlanificationFragment
import com.cylerel.pla.ui.application.planifications.planifications.PlanificationsFragment
import com.cylerel.pla.ui.machines.MachinesFragment

class PlanificationsNavFragment : PlanificationsNavContract.View(), FragmentManager.OnBackStackChangedListener,
    PlanificationsFragment.OnPlanificationSelectedListener, MachinesFragment.OnMachineSelectedListener {
    companion object {
        const val TAG_CREATE = "TAG_CREATE"
        const val TAG_MACHINES = "TAG_MACHINES"
        const val TAG_OUTPUT = "TAG_OUTPUT"
        const val TAG_PLANIFICATION = "TAG_PLANIFICATION"
        const val TAG_PLANIFICATIONS = "TAG_PLANIFICATIONS"
        const val TAG_PLANIFICATIONS_FINISHED = "TAG_PLANIFICATIONS_FINISHED"
        private const val BUNDLE_TAG = "BUNDLE_TAG"
        private const val BUNDLE_PLANIFICATION = "BUNDLE_PLANIFICATION"

        /**
         * Use it to create a new instance of [PlanificationsNavFragment]
         */
        fun newInstance(): PlanificationsNavFragment =
            PlanificationsNavFragment().apply {
                currentTag = TAG_PLANIFICATIONS
            }

        fun newInstance(tag: String): PlanificationsNavFragment =
            PlanificationsNavFragment().apply {
                currentTag = tag
            }

        @Retention(AnnotationRetention.SOURCE)
        private annotation class NavDef
    }

    /**
     * Must be set by newInstance before the view is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @NavDef
    lateinit var currentTag: String //Tag of the current fragment
    private var relation: PlanificationWithRelations? = null
    /**
     * Non-null after a finished planification is picked from the list. It changes how
     * goToPlanification treats the back stack and which list onBackStackChanged falls back to.
     */
    var planificationToDuplicate: Planification? = null

    private var machine: Machine? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI(savedInstanceState)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_TAG, currentTag)
        outState.putJson(BUNDLE_PLANIFICATION, relation)
    }

    override fun createPresenter(): PlanificationsNavContract.Presenter {
        return PlanificationsNavPresenter()
    }

    override fun loadFragment(currentTag: String) {

        val fragmentManager = childFragmentManager
        // This uses the field, not the parameter, so it finds the child on screen before the
        // switch; the parameter names the child to show.
        val currentFragment = fragmentManager.findFragmentByTag(this.currentTag)
        val newFragment = getFragmentByTag(currentTag)
        val ft = fragmentManager.beginTransaction()
        //Do fragment transition
        ft.addOrShow(R.id.flContent, newFragment, currentTag)
        ft.hideIfAdded(currentFragment)
        // The two list tags pass false; every other tag passes true, with the tag as the name that
        // onBackStackChanged later reads from the entry.
        val addToStack = (currentTag != TAG_PLANIFICATIONS && currentTag != TAG_PLANIFICATIONS_FINISHED)
        ft.addToBackStack(addToStack, currentTag)
        ft.commit()
    }

    /**
     * Each call builds a new instance. The !! lookups need the caller to have stored the data
     * first; for example, onMachineSelected sets machine before loading TAG_CREATE. Unknown tags
     * give the active list.
     */
    private fun getFragmentByTag(tag: String): Fragment = when (tag) {
        TAG_PLANIFICATION -> PlanificationFragment.newInstance(relation!!.planification)
        TAG_CREATE -> CreateFragment.newInstance(machine!!)
        TAG_OUTPUT -> OutputFragment.newInstance(planificationId!!)
        TAG_MACHINES -> MachinesFragment.newInstance()
        TAG_PLANIFICATIONS_FINISHED -> PlanificationsFragment.newInstance(true)
        else -> PlanificationsFragment.newInstance()
    }

    override fun onBackStackChanged() {
        val fm = childFragmentManager
        // With two entries, the name of entry 1 becomes the tag. With none, 0 - 1 >= 0 is false,
        // so the tag falls back to the active list, or to the finished list while a duplicate is
        // pending.
        currentTag = when {
            fm.backStackEntryCount - 1 >= 0 -> {
                val stackEntryAt = fm.getBackStackEntryAt(fm.backStackEntryCount - 1)
                stackEntryAt.name!!
            }
            planificationToDuplicate == null -> {
                TAG_PLANIFICATIONS
            }
            else -> {
                TAG_PLANIFICATIONS_FINISHED
            }
        }
        setToolbarTitle(currentTag)
    }

    override fun setToolbarTitle(tag: String) {
        when (tag) {
            // Both tags read relation. The output title reuses the lot of the planification last
            // selected or edited.
            TAG_PLANIFICATION, TAG_OUTPUT -> setTitle(relation!!.lotName)
            TAG_CREATE -> setTitle(machine!!.description)
            TAG_MACHINES -> setTitle(getString(R.string.text_planification_new))
            TAG_PLANIFICATIONS_FINISHED -> setTitle(getString(R.string.action_planifications_finished))
            else -> {
                setTitle(getString(R.string.text_planifications))
            }
        }
    }

    override fun goToPlanifications() {
        // The stack and the duplicate marker are cleared before loading, so the active list
        // becomes the base screen again.
        childFragmentManager.clearBackStack()
        planificationToDuplicate = null
        loadFragment(TAG_PLANIFICATIONS)
    }

    override fun goToMachines() {
        loadFragment(TAG_MACHINES)
    }

    private var planificationId: Long? = null

    override fun goToOutput(planificationId: Long) {
        this.planificationId = planificationId
        loadFragment(TAG_OUTPUT)
    }

    override fun goToPlanification(relation: PlanificationWithRelations) {
        // From the active list, the whole stack is popped and the tag reset, so the edit screen
        // sits directly on the list. From a finished planification, the stack stays and only the
        // marker is cleared.
        if (planificationToDuplicate == null) {
            restoreBackTackToDefault()
        }else{
            planificationToDuplicate = null
        }

        // isEdition is true here and false in onPlanificationSelected; the flag travels with the
        // planification handed to PlanificationFragment.
        relation.planification.isEdition = true
        this.relation = relation
        loadFragment(TAG_PLANIFICATION)
    }

    private fun restoreBackTackToDefault() {
        currentTag = TAG_PLANIFICATIONS
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry. Setting currentTag first
        // makes loadFragment hide the list rather than a popped screen.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onPlanificationSelected(relation: PlanificationWithRelations) {
        // Finished planifications are remembered, so a later edit keeps the finished list beneath
        // it.
        if(relation.planification.isFinished){
            planificationToDuplicate = relation.planification
        }
        relation.planification.isEdition = false
        this.relation = relation
        loadFragment(TAG_PLANIFICATION)
    }

    override fun onPlanificationEdit(relation: PlanificationWithRelations) {
        goToPlanification(relation)
    }

    override fun onMachineSelected(machine: Machine) {
        this.machine = machine
        loadFragment(TAG_CREATE)
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        childFragmentManager.addOnBackStackChangedListener(this)

        // On a fresh start the presenter loads the first screen. After recreation only the fields
        // are restored, because the child fragment manager restores the child fragments itself.
        if (savedInstanceState == null) {
            presenter.prepareDefaultFragment(currentTag)
            setToolbarTitle(currentTag)
        } else {
            loadSavedState(savedInstanceState)
        }
    }

    private fun loadSavedState(savedInstanceState: Bundle) {
        currentTag = savedInstanceState.getString(BUNDLE_TAG)!!
        relation = savedInstanceState.getObject(BUNDLE_PLANIFICATION, PlanificationWithRelations::class.java)
    }
}
