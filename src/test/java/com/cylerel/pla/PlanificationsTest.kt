/*
 * Robolectric tests open ApplicationNavActivity through the file-level startApplication and
 * openApplication helpers, which tap one menu entry and let queued work run, and then read
 * RecyclerView rows through rows(). Planification rows are compared by their trimmed subtitles of
 * the form "lot - date" against the server's "planifications" collection held by TestDevice.
 * pickDate drives the DatePickerDialog a date field opens, and the filter test hands the filter
 * screen's result back to the hub by hand. The test that empties the server's lots puts them back
 * in a finally block, so later tests see the seed data.
 */
package com.cylerel.pla

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.controllers.telemetryDetails.machines.MachinesActivity
import com.cylerel.pla.managers.ApiClient
import com.cylerel.pla.managers.network.requests.velravex.PlanificationCreateRequest
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.ui.application.ApplicationNavActivity
import com.cylerel.pla.ui.common.DateEditText
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The planifications of the application area, through ApplicationNavActivity's screens. */
@RunWith(RobolectricTestRunner::class)
class PlanificationsTest : SignedInTest() {




    /** The subtitles of the list's rows (" lot - date"), once the list shows [until]. */
    private fun planifications(nav: Activity, until: (List<String>) -> Boolean = { it.isNotEmpty() }): List<String> {
        // Subtitles are trimmed because the row text carries a leading space; shown() reads the
        // rows afresh on each call.
        fun shown() = rows(nav, R.id.rvPlanifications).map { it.findViewById<TextView>(R.id.tvSubtitle).text.toString().trim() }
        // Waits until the shown subtitles satisfy until, which by default only needs the list to
        // be non-empty.
        eventually { until(shown()) }
        return shown()
    }

    private fun serverPlanifications() = TestDevice.server.list("planifications").map { it.asJsonObject }


    @Test
    fun theListShowsTheServersPlanificationsAndADeleteRemovesOne() {
        // The entry tap switches the hub to the active planifications list.
        val nav = openApplication(R.id.subMenuPlanifications)
        planifications(nav) { "Lot 7 - 15/01/2035" in it }
        // one more on the server, made through the app's own request once the list has synced its lots and machines
        val made = ApiClient.execute(PlanificationCreateRequest(PlanificationDto(null, 2, listOf(101L), emptyList(),
                from = Date(2_000_030_600_000), hectares = 12f))).test()
        // test() on the Rx result gives an RxJava TestObserver; waiting for its first value means
        // the create request has returned.
        eventually { made.valueCount() > 0 }
        made.assertNoErrors()
        // The id of the created planification, used at the end to check that the server no longer
        // has it.
        val id = made.values()[0].planification.id
        // The new planification shows only after the list reloads from the server, so the wait is
        // on its subtitle.
        val shown = planifications(nav) { it.contains("Creek lot - 18/05/2033") }
        assertTrue(shown.toString(), shown.containsAll(listOf("Lot 7 - 15/01/2035", "Creek lot - 18/05/2033")))
        assertFalse("the finished one is in the other list", shown.contains("North field - 20/05/2024"))

        // shown was read from the same rows in the same order, so its index is the child index of
        // the row to delete.
        val row = rows(nav, R.id.rvPlanifications)[shown.indexOf("Creek lot - 18/05/2033")]
        row.findViewById<View>(R.id.ivDelete).performClick()
        // Idling lets the confirmation dialog show before it is looked up.
        TestDevice.idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until exactly one row has gone, then checks the count again.
        assertEquals(shown.size - 1, planifications(nav) { it.size == shown.size - 1 }.size)
        assertFalse(serverPlanifications().any { it["id"].asLong == id })

        // Finished planifications live on their own screen, opened through a separate menu entry.
        val screen = startApplication(R.id.subMenuPlanificationsFinished)
        val finished = planifications(screen.get())
        assertTrue(finished.toString(), "North field - 20/05/2024" in finished && "Lot 7 - 15/01/2035" !in finished)
        screen.recreate()  // a turned phone: still the finished ones, with no button to add one
        assertEquals(finished, planifications(screen.get()))
        // The add button is hidden on the finished list, and stays so after recreate().
        assertFalse(screen.get().findViewById<View>(R.id.fabAddPlanification).isShown)
    }

    @Test
    fun theHubsTrackingEntryOpensTheMachinesAndReportsItsWizard() {
        val nav = openApplication(R.id.subMenuTracking)
        // The tracking entry starts MachinesActivity instead of switching a page inside the hub.
        assertEquals(MachinesActivity::class.java.name, shadowOf(nav).nextStartedActivity.component!!.className)
        nav.findViewById<View>(R.id.subMenuReports).performClick()
        TestDevice.idle()
        // The reports entry offers two options, by lot and by machine, in that order.
        assertEquals(listOf(app.getString(R.string.from_lote), app.getString(R.string.from_machine)),
                rows(nav, R.id.rvOptions).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
    }

    @Test
    fun aFilterByDatesAndLotNarrowsTheList() {
        val nav = openApplication(R.id.subMenuPlanifications)
        // Waits until both planifications are listed, so all counts the one the filter keeps and
        // one it drops.
        val all = planifications(nav) { it.containsAll(listOf("Lot 7 - 15/01/2035", "North field - 10/06/2024")) }

        shadowOf(nav).clickMenuItem(R.id.action_filter)
        val filter = TestDevice.next(nav).get()
        // Months start at 0, so month 5 is the sixth month; the range runs from its 1st to its
        // 30th.
        pickDate(filter.findViewById<DateEditText>(R.id.detDateFrom).findViewById(R.id.etDate), 2024, 5, 1)
        pickDate(filter.findViewById<DateEditText>(R.id.detDateTo).findViewById(R.id.etDate), 2024, 5, 30)
        filter.findViewById<EditText>(R.id.actvLots).setText("North")
        filter.findViewById<View>(R.id.bApplyFilters).performClick()
        // Applying the filters finishes the filter screen at once, without waiting.
        assertTrue(filter.isFinishing)
        // Robolectric does not route the result back by itself, so the filter's result code and
        // intent are handed to the hub with the intent it started for a result.
        shadowOf(nav).receiveResult(shadowOf(nav).nextStartedActivityForResult.intent,
                shadowOf(filter).resultCode, shadowOf(filter).resultIntent)

        // Waits for a list shorter than before, then requires it to hold only the North field
        // planification.
        assertEquals(listOf("North field - 10/06/2024"), planifications(nav) { it.size < all.size })
    }

    @Test
    fun aCreatedPlanificationReachesTheServerAndTheList() {
        val nav = openApplication(R.id.subMenuPlanifications)
        planifications(nav)
        nav.findViewById<View>(R.id.fabAddPlanification).performClick()
        TestDevice.idle()
        // The machines list loads asynchronously after the add button opens it.
        eventually { rows(nav, R.id.rvMachines).isNotEmpty() }
        rows(nav, R.id.rvMachines).first { it.findViewById<TextView>(R.id.tvDescription).text == "MAP 3 North" }.performClick()
        TestDevice.idle()

        val lots = nav.findViewById<Spinner>(R.id.sLots)
        // Elvis binds tighter than the comparison, so a missing adapter counts as zero lots.
        eventually { lots.adapter?.count ?: 0 > 0 }
        // Selects by the Lot's name, not by position, since the spinner's order comes from the
        // synced lots.
        lots.setSelection((0 until lots.adapter.count).first { (lots.adapter.getItem(it) as Lot).name == "Creek lot" })
        TestDevice.idle()
        nav.findViewById<EditText>(R.id.etHectare).setText("95.5")
        // Month index 2 is the third month, which is why the subtitle later shows 03.
        pickDate(nav.findViewById<DateEditText>(R.id.etRequestDate).findViewById(R.id.etDate), 2035, 2, 3)
        val before = serverPlanifications().size
        nav.findViewById<View>(R.id.bConfirm).performClick()
        // Waits for the server to hold more planifications than before the confirm, then reads the
        // last one.
        eventually { serverPlanifications().size > before }

        val sent = serverPlanifications().last()
        // The request carries the chosen lot's id (2), the chosen machine's id (101) and the typed
        // 95.5 hectares.
        assertEquals(2, sent["poligono"].asLong)
        assertEquals(101, sent["moviles"].asJsonArray[0].asLong)
        assertEquals(95.5, sent["has"].asDouble, 0.001)
        assertEquals(3250.0, sent["lts_tanque"].asDouble, 0.001)

        // the new planification opens for edition; the update goes back to the list
        eventually { nav.findViewById<View>(R.id.vpPages)?.isShown == true }
        // After the create, the planification opens for edition; this confirm saves it and returns
        // to the list.
        nav.findViewById<View>(R.id.bConfirm).performClick()
        assertTrue(planifications(nav) { "Creek lot - 03/03/2035" in it }.contains("Creek lot - 03/03/2035"))
    }

    @Test
    fun aNewPlanificationWithNoLotToChooseIsNotSent() {
        // Keeps the seed lots so the finally block can put them back.
        val lots = TestDevice.server.list("lots")
        // With no lots on the server the lot spinner has nothing to offer.
        TestDevice.server.put("lots", JsonArray())
        try {
            val nav = openApplication(R.id.subMenuPlanifications)
            nav.findViewById<View>(R.id.fabAddPlanification).performClick()
            TestDevice.idle()
            eventually { rows(nav, R.id.rvMachines).isNotEmpty() }
            rows(nav, R.id.rvMachines).first { it.findViewById<TextView>(R.id.tvDescription).text == "MAP 3 North" }.performClick()
            // settle rather than a wait on a condition, because the test checks that nothing
            // happens.
            TestDevice.settle()
            assertEquals(0, nav.findViewById<Spinner>(R.id.sLots).adapter.count)
            val before = serverPlanifications().size
            nav.findViewById<View>(R.id.bConfirm).performClick()
            TestDevice.settle()
            // The confirm with no lot posts nothing, so the server count stays as it was.
            assertEquals(before, serverPlanifications().size)
        } finally {
            TestDevice.server.put("lots", lots)
        }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theOutputComputesTheSuppliesOfAPlanification() {
        val nav = openApplication(R.id.subMenuPlanifications)
        val shown = planifications(nav) { "Lot 7 - 15/01/2035" in it }
        rows(nav, R.id.rvPlanifications)[shown.indexOf("Lot 7 - 15/01/2035")].performClick()
        // Tapping a row opens its edition pages; the confirm then goes on to the output page.
        eventually { nav.findViewById<View>(R.id.vpPages)?.isShown == true }
        nav.findViewById<View>(R.id.bConfirm).performClick()
        eventually { rows(nav, R.id.rvProductsSummary).isNotEmpty() }

        // 180 ha at 60 L/ha with 1 L/ha of Chlorpyrifos, a 4000 L tank, and a 32 m width at 16 km/h with
        // 25 min a refill: 2.7 tanks of 66.67 ha, and 287 minutes
        val texts = TestDevice.texts(nav)
        // These follow from the comment's inputs: 180 ha × 60 L/ha = 10800 L of mix, of which 180
        // L product and 10620 L water; 10800 / 4000 = 2.7 tanks; a full tank covers 4000 / 60 =
        // 66.67 ha with 66.67 L product and 3933.33 L water; the last 0.7 tank covers 46.67 ha
        // with 2753.33 L water.
        listOf("10620.00 L", "180.00 L", "2.7", "3933.33 L", "66.67 ha", "2753.33 L", "46.67 ha", "4:47 h").forEach {
            assertTrue("$it in $texts", it in texts)
        }
    }
}

/** Starts ApplicationNavActivity as Android does and taps one of its menu entries. */
internal fun openApplication(entry: Int): Activity = startApplication(entry).get()

internal fun startApplication(entry: Int): ActivityController<Activity> {
    // Started with an explicit intent through TestDevice.start; the controller is returned so
    // tests can recreate the screen.
    val screen = TestDevice.start(Intent(RuntimeEnvironment.getApplication(), ApplicationNavActivity::class.java))
    screen.get().findViewById<View>(entry).performClick()
    // Idling lets the screen the entry opens commit before callers read its views.
    TestDevice.idle()
    return screen
}


/** The rows of the list [id], none while the screen doesn't show it yet. */
internal fun rows(activity: Activity, id: Int): List<View> = activity.findViewById<RecyclerView>(id)
        ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()

/** Taps a date field and picks the day (month from 0) in the date picker it opens. */
internal fun pickDate(field: View, year: Int, month: Int, day: Int) {
    // The tap on the field opens the picker, which is then taken as the latest dialog.
    field.performClick()
    (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
        updateDate(year, month, day)
        // The positive button commits the date into the field; the idle after it lets the field
        // update.
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
    TestDevice.idle()
}
