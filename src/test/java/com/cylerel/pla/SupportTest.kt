/*
 * Robolectric tests open SupportNavActivity from MainActivity's support tile and walk its flows by
 * tapping rows and buttons, checking the tickets posted to TestDevice's server and the intents
 * started for dialling or viewing. Each click helper idles the main looper afterwards so fragment
 * transactions and posted work run before the next read, and rows() waits until a list holds a
 * minimum number of children. restored() stops the screen, writes its saved state through a Parcel
 * and starts a new screen from it, as Android does after ending the app. The empty-state test
 * clears three server collections and puts them back in a finally block so later tests keep the
 * seed data.
 */
package com.cylerel.pla

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.helpers.dialogs.ProgressDialog
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.ui.main.MainActivity
import com.cylerel.pla.ui.questions.message.NewQuestionActivity
import com.cylerel.pla.ui.support.SupportNavActivity
import com.cylerel.pla.utils.DateUtils
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.prolificinteractive.materialcalendarview.CalendarDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SupportTest : SignedInTest() {

    /**
     * A getter, so each use reads TestDevice.server as it is at that moment.
     */
    private val server get() = TestDevice.server

    /** The support hub, opened from the main menu's support tile. */
    private fun support(): FragmentActivity = supportScreen().get() as FragmentActivity

    /**
     * Returns the controller rather than the activity so restored() can drive its life cycle.
     */
    private fun supportScreen(): ActivityController<Activity> {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        main.findViewById<View>(R.id.llSupport).performClick()
        return TestDevice.next(main)
    }

    /** The screen as Android brings it back after ending the app in the background: a new one, from its state written out and read back. */
    private fun restored(screen: ActivityController<Activity>): FragmentActivity {
        val state = Bundle()
        // Pause, save, stop and destroy in the order Android uses when it ends a screen in the
        // background.
        screen.pause().saveInstanceState(state).stop().destroy()
        val parcel = Parcel.obtain()
        // Writing the bundle to a Parcel and reading it back forces every saved value to be
        // written out, as it would be across processes.
        parcel.writeBundle(state)
        // Rewinds the Parcel so readBundle starts at the data just written.
        parcel.setDataPosition(0)
        // The class loader lets readBundle rebuild the app's own parcelable types.
        return TestDevice.start(screen.intent, parcel.readBundle(javaClass.classLoader)).get() as FragmentActivity
    }

    private fun View.click() {
        performClick()
        // Idling after each click lets the transactions and posted work it started run before the
        // next lookup.
        TestDevice.idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The rows that the list [id] shows once it holds at least [count]. */
    private fun rows(parent: View, id: Int, count: Int = 1): List<View> {
        val list = parent.findViewById<RecyclerView>(id)
        // Waits until the list has at least count children; rows beyond what is laid out are not
        // returned.
        eventually { list.childCount >= count }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Searching from the decor view covers the whole window, not only the content view.
     */
    private fun rows(activity: Activity, id: Int, count: Int = 1) = rows(activity.window.decorView, id, count)

    private fun row(activity: Activity, list: Int, text: String) =
            rows(activity, list).first { it.text(R.id.tvDescription) == text }

    /**
     * The !! fails the test at once if no fragment carries that tag.
     */
    private fun fragment(activity: FragmentActivity, tag: String): Fragment =
            activity.supportFragmentManager.findFragmentByTag(tag)!!

    /** Enters the flow [entry] of the hub and picks the machine [machine]. */
    private fun machine(support: Activity, entry: Int, machine: String) {
        support.findViewById<View>(entry).click()
        row(support, R.id.rvMachines, machine).click()
    }

    private fun tickets() = server.list("tickets").map { it.asJsonObject }

    private fun JsonObject.str(key: String) = get(key).asString

    /**
     * The action bar's title is read from its custom view, which must be a TextView.
     */
    private fun title(activity: Activity) =
            ((activity as AppCompatActivity).supportActionBar!!.customView as TextView).text.toString()

    /**
     * Reads a text view of the latest dialog, whichever dialog that is.
     */
    private fun lastDialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun theHubOpensTheCatalogueAndMyQuestions() {
        val support = support()
        assertEquals(app.getString(R.string.text_activity_support), title(support))
        support.findViewById<View>(R.id.subMenuCatalog).click()
        // The catalogue entry starts an outside viewer with ACTION_VIEW instead of a screen of the
        // app.
        val catalogue = shadowOf(support).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, catalogue.action)
        assertEquals("http://parts-catalog.example", catalogue.dataString)

        shadowOf(support).clickMenuItem(R.id.action_my_questions)
        assertEquals(NewQuestionActivity::class.java.name, shadowOf(support).nextStartedActivity.component!!.className)
    }

    @Test
    fun aScheduledServiceEndsInATicketWithTheChosenMachineWorkshopServiceAndWeek() {
        val support = support()
        support.findViewById<View>(R.id.subMenuService).click()
        // The service flow takes the first entry of support_titles as its title.
        assertEquals(app.resources.getStringArray(R.array.support_titles)[0], title(support))
        // a machine without a chassis can't be chosen
        row(support, R.id.rvMachines, "Rental sprayer").click()
        // A machine with no chassis opens an error dialog instead of going on.
        assertEquals(app.getString(R.string.error_machine_chassis), lastDialogText(android.R.id.message))
        row(support, R.id.rvMachines, "MAP 3 South").click()

        // service agents only (the Deutz spare parts shop is left out), the nearest first
        val workshops = rows(support, R.id.rvWorkshops, 2)
        // The order asserted is the nearest-first order of the two service agents.
        assertEquals(listOf("Agro Service Rosario", "PLA Las Rosas"), workshops.map { it.text(R.id.tvDescription) })
        workshops[0].click()
        // The first tap expands the workshop's row, showing the select button tapped next.
        workshops[0].findViewById<View>(R.id.bSelect).click()

        row(support, R.id.rvServices, "500 hours service").click()
        assertEquals("500 hours service", title(support))
        // a Wednesday of the first week that can be booked: the ticket holds its Monday
        val monday = DateUtils.getNextWeekMonday()
        val calendar = support.findViewById<View>(R.id.mcvSchedule)
        // Falls back to the Monday when the Wednesday would fall in the next month, since the day
        // is found by its tag among the calendar's views.
        val day = monday.plusDays(2).takeIf { it.month == monday.month } ?: monday
        calendar.findViewWithTag<View>(CalendarDay.from(day)).click()
        val before = tickets().size
        support.findViewById<View>(R.id.bConfirm).click()

        eventually { tickets().size > before }
        val ticket = tickets().last()
        // The ticket is raised for the signed-in user, taken from AuthManager.
        assertEquals(AuthManager.user!!.id, ticket.get("customerId").asLong)
        assertEquals(2L, ticket.get("workshopId").asLong)
        assertEquals("PLA-MAP3-0002", ticket.str("chasisNumber"))
        assertEquals("S500", ticket.str("serviceCode"))
        // The week field only needs to begin with the Monday's toString, so whatever follows it is
        // not checked.
        assertTrue(ticket.str("week"), ticket.str("week").startsWith(monday.toString()))
        // Waits for the success dialog, which shows only after the ticket is posted.
        eventually { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvServiceDescription) != null }
        assertEquals(app.getString(R.string.text_service_successful, "500 hours service"),
                lastDialogText(R.id.tvServiceDescription))
        // After the success the flow returns to the hub, whose title shows again.
        assertEquals(app.getString(R.string.text_activity_support), title(support))
    }

    @Test
    fun aStoppedMachineReportCreatesItsTicketAndCallsAndAProblemOnlyCalls() {
        // the user has let the workshops' map show where they are: its request would come first among the started screens
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val support = support()
        machine(support, R.id.subMenuStopped, "MAP 3 North")
        val call = row(support, R.id.rvWorkshops, "PLA Las Rosas").findViewById<TextView>(R.id.bCall)
        assertEquals(app.getString(R.string.text_call_notify), call.text.toString())
        call.click()
        val before = tickets().size
        // button1 is the dialog's positive button, which confirms the stop report.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).click()

        // The dial starts only after the ticket is posted, so waiting for a started activity also
        // waits for the ticket.
        eventually { shadowOf(support).peekNextStartedActivity() != null }
        val ticket = tickets().last()
        // Exactly one new ticket for the stop report.
        assertEquals(before + 1, tickets().size)
        assertEquals("MACHSTOP", ticket.str("serviceCode"))
        assertEquals(1L, ticket.get("workshopId").asLong)
        assertEquals("PLA-MAP3-0001", ticket.str("chasisNumber"))
        val dial = shadowOf(support).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+543471450000", dial.dataString)

        support.onBackPressed()
        // Two back presses leave the stopped flow for the hub before the problem flow starts.
        support.onBackPressed()
        TestDevice.idle()
        machine(support, R.id.subMenuProblem, "MAP 3 South")
        row(support, R.id.rvWorkshops, "Agro Service Rosario").findViewById<View>(R.id.bCall).click()
        assertEquals("tel:+543414400000", shadowOf(support).nextStartedActivity.dataString)
        // The problem flow only dials: the ticket count is still one above the start.
        assertEquals(before + 1, tickets().size)
    }

    @Test
    fun aStoppedMachineReportGoesOnWhenTheSystemBringsTheHubBack() {
        val screen = supportScreen()
        screen.get().findViewById<View>(R.id.subMenuStopped).click()
        // The restore happens after entering the stopped flow, so the new screen must bring that
        // flow back with its title and list.
        val support = restored(screen)
        // The stopped flow's title is the third entry of support_titles.
        assertEquals(app.resources.getStringArray(R.array.support_titles)[2], title(support))
        row(support, R.id.rvMachines, "MAP 3 North").click()
        row(support, R.id.rvWorkshops, "PLA Las Rosas").findViewById<View>(R.id.bCall).click()
        // The confirmation asked before calling shows the flow survived the restore.
        assertEquals(app.getString(R.string.text_problem_confirmation), lastDialogText(android.R.id.message))
    }

    @Test
    fun manualsAndTutorialsListWhatTheServerHoldsAndOpenTheirLinks() {
        val support = support()
        support.findViewById<View>(R.id.subMenuManuals).click()
        val manuals = rows(support, R.id.rvManuals, 2)
        // The manuals are listed in the server's order, by name.
        assertEquals(server.list("manuals").map { it.asJsonObject.str("name") }, manuals.map { it.text(R.id.tvTitle) })
        manuals[0].click()
        // The started intent carries the view intent in EXTRA_INTENT; that inner intent opens the
        // PDF.
        val open = shadowOf(support).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        assertTrue(open.dataString!!.endsWith("manuals/map3-operator.pdf"))

        support.onBackPressed()
        TestDevice.idle()
        support.findViewById<View>(R.id.subMenuTutorials).click()
        // the sprayers' page: each category with a sprayer tutorial, holding only those
        val categories = rows(support, R.id.rvTutorials, 2)
        // Only categories that hold a sprayer tutorial are listed, in this order.
        assertEquals(listOf("Calibration", "Maintenance"), categories.map { it.text(R.id.tvDescription) })
        // a sync of the tabs that lands after a tap brings the categories back folded: the user taps again
        val list = support.findViewById<RecyclerView>(R.id.rvTutorials)
        // A category counts as expanded when its nested list is shown and has rows.
        val expanded = { rows(support, R.id.rvTutorials, 2).map { it.findViewById<RecyclerView>(R.id.rvTutorials) }
                .filter { it.isShown && it.childCount > 0 } }
        eventually {
            // Taps only once layout has settled and the nested list is gone, so a tap isn't
            // repeated on a category already opening.
            val folded = !list.isLayoutRequested && list.getChildAt(0).findViewById<View>(R.id.rvTutorials).visibility == View.GONE
            if (folded) list.getChildAt(0).findViewById<View>(R.id.clCategory).performClick()
            expanded().isNotEmpty()
        }
        // Reads the tutorials inside the first expanded category.
        val tutorials = rows(expanded()[0], R.id.rvTutorials)
        assertEquals(listOf("Boom calibration"), tutorials.map { it.text(R.id.tvDescription) })
        tutorials[0].click()
        assertEquals("https://www.youtube.com/watch?v=aaaaaaaaaaa", shadowOf(support).nextStartedActivity.dataString)
    }

    @Test
    fun entriesWithNothingToShowShowTheirEmptyState() {
        // Copies of the three collections, kept to restore them afterwards.
        val saved = listOf("manuals", "tutorials", "workshops").associateWith { server.list(it) }
        saved.keys.forEach { server.put(it, JsonArray()) }
        try {
            val support = support()
            support.findViewById<View>(R.id.subMenuManuals).click()
            val manuals = fragment(support, SupportNavActivity.TAG_MANUAL_LIST)
            val manualList = support.findViewById<RecyclerView>(R.id.rvManuals)
            // Both conditions at once: loading has ended and the list is empty, not merely still
            // loading.
            eventually { ProgressDialog[manuals.childFragmentManager] == null && manualList.adapter?.itemCount == 0 }
            assertNull(ProgressDialog[manuals.childFragmentManager])
            assertEquals(0, manualList.adapter!!.itemCount)

            support.onBackPressed()
            TestDevice.idle()
            support.findViewById<View>(R.id.subMenuTutorials).click()
            val empty = support.findViewById<TextView>(R.id.tvEmpty_tutorial)
            eventually { empty.visibility == View.VISIBLE }
            // The empty text names the sprayers category.
            assertEquals(app.getString(R.string.text_tutorials_empty, "Sprayers"), empty.text.toString())
            // The search bar hides when there are no tutorials to search.
            assertEquals(View.GONE, support.findViewById<View>(R.id.lSearchBar).visibility)

            support.onBackPressed()
            TestDevice.idle()
            machine(support, R.id.subMenuProblem, "MAP 3 North")
            // the machine is on the map once its position is known; the list stays empty
            val workshops = fragment(support, SupportNavActivity.TAG_WORKSHOPS)
            // The workshops screen's map is found through its child fragment manager.
            val map = (workshops.childFragmentManager.findFragmentById(R.id.fMap) as SupportMapFragment).map
            eventually { map.markers.isNotEmpty() && ProgressDialog[workshops.childFragmentManager] == null }
            assertEquals(listOf("MAP 3 North"), map.markers.map { it.title })
            assertNull(ProgressDialog[workshops.childFragmentManager])
            // With no workshops the list stays empty and no error is shown.
            assertEquals(0, support.findViewById<RecyclerView>(R.id.rvWorkshops).adapter!!.itemCount)
            assertEquals(View.GONE, support.findViewById<View>(R.id.tvError).visibility)
        } finally {
            // Puts each collection back as saved, even when an assertion above failed.
            saved.forEach { (collection, items) -> server.put(collection, items) }
        }
    }
}
