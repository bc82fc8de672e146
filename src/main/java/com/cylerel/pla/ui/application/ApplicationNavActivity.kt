/*
 * The activity of the application section. On a fresh start it adds the menu fragment to the
 * content frame. Each goTo method replaces that frame with a nav fragment and pushes the change on
 * the back stack. Machine picks made in a MachinesFragment are relayed to whatever fragment
 * currently fills the frame, and only if that fragment implements the listener.
 */
package com.cylerel.pla.ui.application

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.ui.application.menu.MenuFragment
import com.cylerel.pla.ui.application.planifications.PlanificationsNavFragment
import com.cylerel.pla.ui.application.reports.ReportsNavFragment
import com.cylerel.pla.ui.machines.MachinesFragment

/**
 * Hosts the application menu in R.id.flContent; each entry replaces it with its nav fragment, and
 * back returns to the menu.
 */
class ApplicationNavActivity : AppCompatActivity(), MachinesFragment.OnMachineSelectedListener {

    /**
     * The tags let the fragment manager find each fragment and name each back stack entry.
     */
    companion object {
        private const val TAG_MENU = "TAG_MENU"
        private const val TAG_PLANIFICATIONS = "TAG_PLANIFICATIONS"
        private const val TAG_REPORTS = "TAG_REPORTS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu fragment's view is added to flContent before its onViewCreated runs, so the
        // subMenu views it looks up on this activity are in the activity's view tree.
        setContentView(R.layout.activity_parent)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // After a recreation, the fragment manager restores the menu and the back stack by itself;
        // adding the menu again would put a second one on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flContent, MenuFragment.newInstance(), TAG_MENU)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow behaves like back: it pops the nav fragment's own steps first,
        // then returns to the menu.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun goToPlanifications() {
        loadFragment(PlanificationsNavFragment.newInstance(), TAG_PLANIFICATIONS)
    }

    fun goToPlanificationsFinished() {
        // Uses the same tag as goToPlanifications, so only the argument given to newInstance tells
        // the two apart.
        loadFragment(PlanificationsNavFragment.newInstance(PlanificationsNavFragment.TAG_PLANIFICATIONS_FINISHED), TAG_PLANIFICATIONS)
    }

    fun goToReports() {
        loadFragment(ReportsNavFragment.newInstance(), TAG_REPORTS)
    }

    /**
     * MachinesFragment asks its host activity first, so the pick is handed on to the nav fragment
     * that shows it.
     */
    override fun onMachineSelected(machine: Machine) {
        (supportFragmentManager.findFragmentById(R.id.flContent) as? MachinesFragment.OnMachineSelectedListener)
            ?.onMachineSelected(machine)
    }

    /**
     * The nav fragment is the primary navigation fragment, so back pops its own steps before
     * returning to the menu.
     */
    private fun loadFragment(fragment: Fragment, tag: String) {
        // Nothing checks whether state is already saved, so these calls belong while the activity
        // is in the foreground; commit throws after onSaveInstanceState.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, fragment, tag)
            .setPrimaryNavigationFragment(fragment)
            .addToBackStack(tag)
            .commit()
    }
}
