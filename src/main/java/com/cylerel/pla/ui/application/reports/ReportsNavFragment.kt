/*
 * Runs the report wizard: a menu, a progress indicator and one child fragment per step, swapped
 * inside R.id.flContent by the child fragment manager. The fragment keeps the position in the
 * wizard: the report type, the tag of the visible child and the index of the last completed step.
 * ReportsNavPresenter keeps the step order, the ReportConfiguration and the per-step descriptions.
 * Control passes from view to presenter and back through loadFragment, reloadFragment and
 * increaseStep. Back-stack changes resync the tag and the step from the top of the stack, and all
 * state goes into the saved-instance bundle and is restored into both objects on recreation.
 */
package com.cylerel.pla.ui.application.reports

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.annotation.StringDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.cylerel.pla.R
import com.cylerel.pla.extensions.addOrShow
import com.cylerel.pla.extensions.addToBackStack
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.hideIfAdded
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.mobilelab.utils.ui.UiUtils
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.reports.header.HeaderFragment
import com.cylerel.pla.ui.application.reports.indicator.IndicatorFragment
import com.cylerel.pla.ui.application.reports.lots.LotsFragment
import com.cylerel.pla.ui.application.reports.menu.MenuFragment
import com.cylerel.pla.ui.application.reports.observation.ObservationFragment
import com.cylerel.pla.ui.application.reports.period.PeriodFragment
import com.cylerel.pla.ui.application.reports.summary.SummaryFragment
import com.cylerel.pla.ui.application.reports.variables.VariablesFragment
import com.cylerel.pla.ui.machines.MachinesFragment
import kotlin.annotation.AnnotationRetention

/**
 * Also receives machine picks from MachinesFragment and the back-stack changes of its own
 * children.
 */
class ReportsNavFragment
    : ReportsNavContract.View()
        , FragmentManager.OnBackStackChangedListener
        , MachinesFragment.OnMachineSelectedListener {

    // LOT or MACHINE; it chooses the presenter flow, the toolbar title and the arguments of
    // type-dependent steps.
    private var currentType: Int = 0
    // Tag of the child on top. loadFragment reads it as the child to hide, so it must still name
    // the previous child at that moment; onBackStackChanged updates it only after the transaction
    // has run.
    private var currentTag: String = TAG_MENU
    // Index into the presenter flow of the last completed step, with -1 meaning none yet;
    // increaseStep advances it and onBackStackChanged recomputes it.
    private var currentStep: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.fragment_parent,
                container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI(savedInstanceState)
    }

    // Writes the four values that loadSavedState reads back, the configuration through the
    // putObject extension.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(BUNDLE_TAG, currentTag)
        outState.putInt(BUNDLE_TYPE, currentType)
        outState.putInt(BUNDLE_STEP, currentStep)
        outState.putJson(BUNDLE_CONFIGURATION, presenter.getConfiguration())
    }

    //region Contract methods

    override fun createPresenter(): ReportsNavPresenter {
        return ReportsNavPresenter()
    }

    // The parameter shadows the field: the child for the parameter is shown and the child named by
    // the field is hidden. The menu is never put on the back stack, so popping from the first
    // screen above it returns to the menu.
    override fun loadFragment(currentTag: String) {
        val previous = childFragmentManager.findFragmentByTag(this.currentTag)
        val current: Fragment = getFragmentByTag(currentTag)

        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.addOrShow(R.id.flContent, current, currentTag)
        transaction.hideIfAdded(previous)
        transaction.addToBackStack(currentTag != TAG_MENU, currentTag)
        transaction.commit()
    }

    // Goes back to an earlier step: popBackStack with flags 0 removes every entry above the newest
    // entry with this name but keeps that entry, so the step is shown again. The pop is issued
    // once per entry counted beforehand.
    override fun reloadFragment(currentTag: String) {
        val fm = childFragmentManager
        val backStack = fm.backStackEntryCount

        //Remove all Fragments after the current tag in the backStack
        for (i in 0 until backStack) {
            fm.popBackStack(currentTag, 0)
        }
    }

    // Always builds a new child, with arguments taken from the current type, the current step and
    // the presenter's selections. The !! calls throw if the presenter has no lot or machine
    // stored, and an unknown tag throws IndexOutOfBoundsException.
    private fun getFragmentByTag(tag: String): Fragment {
        return when (tag) {
            TAG_MENU -> MenuFragment.newInstance()
            TAG_INDICATOR -> IndicatorFragment.newInstance(currentType, currentStep)
            TAG_HEADER -> HeaderFragment.newInstance(presenter.getSelectedLot()!!, presenter.getSelectedPlanification())
            TAG_PERIOD -> PeriodFragment.newInstance(currentType)
            TAG_LOT -> LotsFragment.newInstance(presenter.getSelectedPeriod()!!)
            TAG_MACHINE -> MachinesFragment.newInstance()
            TAG_VARIABLES -> VariablesFragment.newInstance(currentType, presenter.getSelectedMachine()!!)
            TAG_OBSERVATION -> ObservationFragment.newInstance()
            TAG_SUMMARY -> SummaryFragment.newInstance(presenter.getConfiguration())
            else -> throw IndexOutOfBoundsException("The tag is not supported")
        }
    }

    // The type is stored first because the indicator created through loadFlow reads currentType.
    override fun showReportIndicator(@TypeDef type: Int) {
        currentType = type
        presenter.loadFlow(type)
    }

    override fun goToNextStep(nextStep: Int?) {
        // With no explicit target the step after the last completed one is requested; for example,
        // currentStep 1 gives 2.
        presenter.nextStep(currentStep, nextStep ?: currentStep + 1)
    }

    override fun confirmStep() {
        val fm: FragmentManager = childFragmentManager
        UiUtils.hideKeyboard(activity)

        // The cast throws ClassCastException if the visible child does not implement ReportStep.
        val step = fm.findFragmentByTag(currentTag) as ReportsNavContract.ReportStep
        presenter.validateStep(step)
    }

    // Called by the presenter once a step is complete; the new index tells it where to store that
    // step's description.
    override fun increaseStep(): Int {
        currentStep++
        return currentStep
    }

    //endregion

    //region Fragment manager methods

    @SuppressLint("SetTextI18n")
    override fun onBackStackChanged() {
        val fm: FragmentManager = childFragmentManager
        // Runs after each commit or pop, and the top entry's name is the tag that loadFragment
        // gave it.
        currentTag = getTag(fm)
        setToolbarTitle(currentTag)

        if (currentTag != TAG_MENU) {
            // On a step screen the step count comes from the tag's position in the flow. In the
            // lot flow, showing TAG_HEADER (index 2) sets currentStep to 1; on the indicator the
            // count is kept.
            val pair = presenter.getStepDetails(currentTag, currentStep)
            val completed = pair.first
            val descriptions = pair.second
            currentStep = completed

            setCompletedIfIndicator(fm, completed, descriptions)
        }
    }

    private fun getTag(fm: FragmentManager): String {
        // An empty stack means only the menu is left, and the !! relies on every entry having been
        // named by addToBackStack.
        val index = fm.backStackEntryCount - 1
        return if (index >= 0) {
            fm.getBackStackEntryAt(index).name!!
        } else {
            TAG_MENU
        }
    }

    @SuppressLint("SwitchIntDef")
    private fun setToolbarTitle(tag: String) {
        // The menu has its own title and every other screen is titled by report type; a type other
        // than LOT or MACHINE throws.
        val title = if (tag == TAG_MENU) {
            R.string.action_report
        } else {
            when (currentType) {
                LOT -> R.string.text_report_menu_lot
                MACHINE -> R.string.text_report_menu_machine
                else -> throw IndexOutOfBoundsException("The title is not supported")
            }
        }
        setTitle(getString(title))
    }

    // Only the indicator shows progress, receiving the completed index and the description of each
    // step.
    private fun setCompletedIfIndicator(fm: FragmentManager, completed: Int, descriptions: Array<String?>) {
        if (currentTag == TAG_INDICATOR) {
            val indicator = fm.findFragmentByTag(TAG_INDICATOR) as IndicatorFragment
            indicator.setCompletedSteps(completed, descriptions)
        }
    }

    //endregion

    //region Callbacks

    override fun onMachineSelected(machine: Machine) {
        // A machine pick completes its step directly, without going through confirmStep
        // validation.
        presenter.completeMachineStep(machine)
    }

    override fun onPlanificationCreated(planification: Planification?) {
        presenter.setPlanification(planification)
    }

    //endregion

    private fun prepareUI(savedInstanceState: Bundle?) {
        val fm: FragmentManager = childFragmentManager
        // Registered before the first transaction. The menu is not put on the back stack, so no
        // callback comes for it and its title is set below.
        fm.addOnBackStackChangedListener(this)

        // On a fresh start the menu is shown. On recreation the child fragment manager restores
        // the children and the back stack itself, so only the fields and the presenter are
        // reloaded.
        if (savedInstanceState == null) {
            loadFragment(TAG_MENU)
            setToolbarTitle(TAG_MENU)
        } else {
            loadSavedState(savedInstanceState)
        }
    }

    private fun loadSavedState(bundle: Bundle) {
        // Missing keys fall back to TAG_MENU and 0, and a missing configuration becomes a new
        // ReportConfiguration.
        currentTag = bundle.getString(BUNDLE_TAG, TAG_MENU)
        currentType = bundle.getInt(BUNDLE_TYPE)
        currentStep = bundle.getInt(BUNDLE_STEP)
        val configuration = bundle.getObject(BUNDLE_CONFIGURATION, ReportConfiguration::class.java)

        // The flow must be set before updateDescriptions, which indexes into it.
        presenter.setFlow(currentType, configuration ?: ReportConfiguration())
        presenter.updateDescriptions(currentStep)
    }

    companion object {

        //region Types

        @SuppressLint("ShowToast")
        @IntDef(LOT, MACHINE)
        @Retention(AnnotationRetention.SOURCE)
        private annotation class TypeDef

        const val LOT = 0
        const val MACHINE = 1

        private const val BUNDLE_TAG: String = "BUNDLE_TAG"
        private const val BUNDLE_TYPE: String = "BUNDLE_TYPE"
        private const val BUNDLE_STEP: String = "BUNDLE_STEP"
        private const val BUNDLE_CONFIGURATION: String = "BUNDLE_CONFIGURATION"

        //endregion

        //region Steps tags

        const val TAG_MENU = "TAG_MENU"
        /**
         * Tags serve both as fragment tags and as back-stack entry names. The tags below are the
         * steps of the presenter flows, which never include the menu or the indicator.
         */
        const val TAG_INDICATOR = "TAG_INDICATOR"

        const val TAG_HEADER = "TAG_HEADER"
        const val TAG_PERIOD = "TAG_PERIOD"
        const val TAG_LOT = "TAG_LOT"
        const val TAG_MACHINE = "TAG_MACHINE"
        const val TAG_VARIABLES = "TAG_VARIABLES"
        const val TAG_OBSERVATION = "TAG_OBSERVATION"
        const val TAG_SUMMARY = "TAG_SUMMARY"

        //endregion

        //region Annotation

        @Retention(AnnotationRetention.SOURCE)
        @StringDef(TAG_MENU, TAG_INDICATOR, TAG_HEADER, TAG_PERIOD, TAG_LOT, TAG_MACHINE, TAG_VARIABLES, TAG_OBSERVATION, TAG_SUMMARY)
        private annotation class NavDef

        //endregion

        fun newInstance() = ReportsNavFragment()
    }
}
