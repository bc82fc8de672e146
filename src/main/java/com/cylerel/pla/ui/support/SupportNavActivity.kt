/*
 * Hosts the support screens as tagged fragments in one container and passes the user's picks to a
 * presenter that decides the next step. Picking a machine, workshop or service stores it in a
 * field and calls presenter.nextStep(). The schedule pick instead builds a TicketBody from all
 * three picks and passes that along. The fragment back stack sets the current tag and toolbar
 * title through onBackStackChanged. The tag, the chosen flow, its index and the three picks are
 * saved to the bundle and restored in prepareUI before the presenter rebuilds the flow.
 */
package com.cylerel.pla.ui.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.extensions.addOrShow
import com.cylerel.pla.extensions.addToBackStack
import com.cylerel.pla.extensions.formatToTicketDate
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.hideIfAdded
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.extensions.startDialer
import com.cylerel.pla.helpers.dialogs.MessageDialog
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.models.api.request.TicketBody
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Service
import com.cylerel.pla.models.database.entities.Workshop
import com.cylerel.pla.ui.machines.MachinesFragment
import com.cylerel.pla.ui.questions.message.NewQuestionActivity
import com.cylerel.pla.ui.support.manuals.ManualListFragment
import com.cylerel.pla.ui.support.menu.MenuFragment
import com.cylerel.pla.ui.support.schedule.ScheduleFragment
import com.cylerel.pla.ui.support.services.ServicesFragment
import com.cylerel.pla.ui.support.tutorials.TutorialsPagerFragment
import com.cylerel.pla.ui.support.workshops.WorkshopsFragment
import java.util.Date
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class SupportNavActivity : SupportNavContract.View(),
    FragmentManager.OnBackStackChangedListener,
    MessageDialog.OnClickListener,
    MachinesFragment.OnMachineSelectedListener,
    WorkshopsFragment.OnWorkshopSelectedListener,
    ServicesFragment.OnServiceSelectedListener,
    ScheduleFragment.OnScheduleSelectedListener {

    /**
     * Ordered tags of the flow the presenter picked, set through refreshFlow. It stays null until
     * a flow is chosen, which is why the flow index is saved only when this is non-null.
     */
    private var selectedFlow: Array<String>? = null
    /**
     * Tag of the fragment on top. It starts at TAG_MENU and is recomputed from the back stack on
     * every change, so loadFragment knows which fragment to hide.
     */
    private var currentTag: String = TAG_MENU

    /**
     * Toolbar titles for the machines step, indexed by presenter.flowIndex. prepareUI fills it
     * before any title is set.
     */
    private lateinit var fragmentTitles: Array<String>

    /**
     * Picks made along the flow. Later steps read them with !!, so a pick still null when its step
     * is reached throws.
     */
    private var machine: Machine? = null
    private var workshop: Workshop? = null
    private var service: Service? = null
    private var linkManual: String? = null

    companion object {

        /**
         * Fragment tags are also used as back-stack entry names, which onBackStackChanged reads
         * back as the current tag.
         */
        const val TAG_MENU = "TAG_MENU"
        const val TAG_MACHINES = "TAG_MACHINES"
        const val TAG_WORKSHOPS = "TAG_WORKSHOPS"
        const val TAG_SERVICES = "TAG_SERVICES"
        const val TAG_SCHEDULE = "TAG_SCHEDULE"
        const val TAG_TUTORIALS = "TAG_TUTORIALS"
        const val TAG_MANUAL_LIST = "TAG_MANUAL_LIST"

        private const val BUNDLE_MACHINE = "BUNDLE_MACHINE"
        private const val BUNDLE_WORKSHOP = "BUNDLE_WORKSHOP"
        private const val BUNDLE_SERVICE = "BUNDLE_SERVICE"

        private const val BUNDLE_TAG = "BUNDLE_TAG"
        private const val BUNDLE_FLOW = "BUNDLE_FLOW"
        private const val BUNDLE_FLOW_INDEX = "BUNDLE_FLOW_INDEX"

        /**
         * Support type values, which the SupportType annotation enforces on presenter.supportType.
         * The type is passed to WorkshopsFragment.
         */
        const val STOPPED: Int = 3
        const val PROBLEM: Int = 2
        const val SERVICE: Int = 1

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(SERVICE, PROBLEM, STOPPED)
        annotation class SupportType

        /**
         * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity forward
         * instead of creating another.
         */
        fun newInstance(context: Context): Intent {
            return Intent(context, SupportNavActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent)

        prepareUI(savedInstanceState)
    }

    override fun onBackPressed() {
        // super pops the fragment back stack, or finishes the activity, before the presenter is
        // told to step back.
        super.onBackPressed()

        val entryCount = supportFragmentManager.backStackEntryCount

        // TODO: Check it when go back
        if (entryCount >= 0) {
            presenter.previousStep()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(BUNDLE_TAG, currentTag)
        outState.putStringArray(BUNDLE_FLOW, selectedFlow)
        // The index is stored only alongside a flow. On restore, getInt returns 0 when the key is
        // missing.
        if (selectedFlow != null) outState.putInt(BUNDLE_FLOW_INDEX, presenter.flowIndex)

        // Entities go in through the JSON putObject extension and come back through getObject in
        // loadSavedState.
        outState.putJson(BUNDLE_MACHINE, machine)
        outState.putJson(BUNDLE_WORKSHOP, workshop)
        outState.putJson(BUNDLE_SERVICE, service)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_my_questions -> startActivity(NewQuestionActivity.newInstance(PlaApplication.context!!))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sub_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity result, whatever its request or result code, sends the user back
        // to the menu.
        goToMenu()
    }

    override fun createPresenter(): SupportNavContract.Presenter = SupportNavPresenter()

    override fun loadFragment(tag: String) {
        // Nothing happens if a fragment with this tag already exists, so repeated calls for the
        // same step add no duplicate.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            // The fragment under currentTag is looked up first so it can be hidden in the same
            // transaction that shows the new one.
            val visibleFragment = supportFragmentManager.findFragmentByTag(currentTag)
            val fragment: Fragment = getFragmentByTag(tag)

            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.addOrShow(R.id.flContent, fragment, tag)
            transaction.hideIfAdded(visibleFragment)
            // The condition is false only for the menu; every other tag passes true and its own
            // tag as the entry name.
            transaction.addToBackStack(tag != TAG_MENU, tag)
            transaction.commit()
        }
    }

    /**
     * The workshops and schedule fragments read machine and workshop with !!, so those picks must
     * already be set. Unknown tags fall back to the menu fragment.
     */
    private fun getFragmentByTag(tag: String): Fragment {
        return when (tag) {
            TAG_WORKSHOPS -> WorkshopsFragment
                .newInstance(machine!!, presenter.supportType)
            TAG_SERVICES -> ServicesFragment.newInstance()
            TAG_SCHEDULE -> ScheduleFragment
                .newInstance(workshop!!)
            TAG_TUTORIALS -> TutorialsPagerFragment.newInstance()
            TAG_MACHINES -> MachinesFragment.newInstance()
            TAG_MANUAL_LIST -> ManualListFragment.newInstance()
            else -> MenuFragment.newInstance()
        }
    }

    override fun refreshFlow(selectedFlow: Array<String>) {
        this.selectedFlow = selectedFlow
    }

    // region Preparing Flow
    override fun goToScheduleService() = presenter.prepareScheduleServiceFlow()

    override fun goToMachineWithProblems() = presenter.prepareMachineWithProblemsFlow()

    override fun goToStoppedMachine() = presenter.prepareStoppedMachineFlow()
    // endregion

    override fun goToMenu() {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every entry.
        // onBackStackChanged then finds an empty stack and resets currentTag to TAG_MENU.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun goToTutorials() = loadFragment(TAG_TUTORIALS)

    override fun goToManuals() = loadFragment(TAG_MANUAL_LIST)

    override fun showDialToWorkshopConfirmation() {
        MessageDialog.Builder(this)
            .setTitle(R.string.text_problem_title)
            .setMessage(R.string.text_problem_confirmation)
            .setPositiveButton(android.R.string.ok, this)
            .setNegativeButton(android.R.string.cancel)
            .show(supportFragmentManager)
    }

    override fun showServiceProcessedDialog() {
        ServiceProcessedDialog.Builder(this)
            .setServiceName(service!!.description)
            .show(supportFragmentManager)
    }

    /**
     * Positive button of the dial confirmation dialog. It files a ticket from the user, workshop
     * and machine chassis with a fixed code and no service or date.
     */
    override fun onClick(view: View, responseCode: Int) {
        presenter.createTicket(
            TicketBody(
                AuthManager.user!!.id,
                workshop!!.id,
                machine!!.chassis!!,
                "MACHSTOP"
            )
        )
    }

    override fun startDialActivity() {
        // If starting the dialer throws ActivityNotFoundException, an error message is shown
        // instead.
        try {
            startDialer(workshop!!.phoneNumber)
        } catch (e: ActivityNotFoundException) {
            showError(R.string.error_dial)
        }
    }

    override fun onBackStackChanged() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        // For example, two entries give lastIndex 1, and that entry's name becomes currentTag. An
        // empty stack gives -1 and falls back to TAG_MENU.
        val lastIndex = backStackEntryCount - 1

        currentTag = if (lastIndex >= 0) {
            val backStackEntry = supportFragmentManager.getBackStackEntryAt(lastIndex)
            // This relies on every back-stack entry having a name; a nameless entry throws here.
            backStackEntry.name!!
        } else {
            TAG_MENU
        }
        setToolbarTitle(currentTag)
    }

    override fun setToolbarTitle(tag: String) {
        val title = when (tag) {
            // Several flows share the machines step, so its title comes from the flow index; index
            // 1, for example, picks the second support_titles entry.
            TAG_MACHINES -> fragmentTitles[presenter.flowIndex]
            // Each later step is titled after the pick made in the step before it.
            TAG_WORKSHOPS -> machine!!.description
            TAG_SERVICES -> workshop!!.name
            TAG_SCHEDULE -> service!!.description
            TAG_TUTORIALS -> getString(R.string.action_tutorials)
            TAG_MANUAL_LIST -> getString(R.string.action_manuals)
            else -> getString(R.string.text_activity_support)
        }
        this.title = title
    }

    override fun onMachineSelected(machine: Machine) {
        this.machine = machine
        presenter.nextStep()
    }

    override fun onWorkshopSelected(workshop: Workshop) {
        this.workshop = workshop
        presenter.nextStep()
    }

    override fun onServiceSelected(service: Service) {
        this.service = service
        presenter.nextStep()
    }

    /**
     * The final pick stores nothing. It bundles the three earlier picks, the extra text and the
     * formatted date into a TicketBody for the presenter.
     */
    override fun onScheduleSelected(date: Date, additionals: String) {
        presenter.nextStep(
            TicketBody(
                AuthManager.user!!.id,
                workshop!!.id,
                machine!!.chassis!!,
                service!!.code,
                additionals,
                date.formatToTicketDate()
            )
        )
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        fragmentTitles = resources.getStringArray(R.array.support_titles)
        // The listener is registered before the presenter loads any fragment, so the first
        // back-stack change already updates the tag and title.
        supportFragmentManager.addOnBackStackChangedListener(this)

        if (savedInstanceState == null) {
            presenter.prepareDefaultFragment()
        } else {
            loadSavedState(savedInstanceState)
            // The restored tag, flow and index go to the presenter only after loadSavedState has
            // put the picks back, because later steps read those picks with !!.
            presenter.prepareFlow(currentTag, selectedFlow, savedInstanceState.getInt(BUNDLE_FLOW_INDEX))
        }
    }

    private fun loadSavedState(savedInstanceState: Bundle) {
        // onSaveInstanceState always writes BUNDLE_TAG, so the !! holds for bundles this activity
        // saved.
        currentTag = savedInstanceState.getString(BUNDLE_TAG)!!
        selectedFlow = savedInstanceState.getStringArray(BUNDLE_FLOW)

        machine = savedInstanceState.getObject(BUNDLE_MACHINE, Machine::class.java)
        workshop = savedInstanceState.getObject(BUNDLE_WORKSHOP, Workshop::class.java)
        service = savedInstanceState.getObject(BUNDLE_SERVICE, Service::class.java)
    }
}
