/*
 * Drives the commercial area on Robolectric as a signed-in user. The tests go from the home screen
 * into the commercial screen, its promotions and next events, and the machine configurator, whose
 * budget request must reach the test server. Every test starts from emptied database tables, so
 * lists come from what the server syncs, and eventually polls the screens until the sync has shown
 * them. Screens are opened with TestDevice.start and followed with TestDevice.next.
 */
package com.cylerel.pla

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.ui.commercial.CommercialActivity
import com.cylerel.pla.ui.commercial.events.CommercialNextEventsActivity
import com.cylerel.pla.ui.configurator.ConfiguratorNavActivity
import com.cylerel.pla.ui.main.MainActivity
import com.cylerel.pla.ui.questions.message.NewQuestionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommercialTest : SignedInTest() {

    @Before
    fun setUp() {
        // a fresh install: the configurator's catalogue comes from the server into the database
        Thread { AppDatabase.getInstance().clearAllTables() }.run { start(); join() }
    }

    private fun commercialArea(): Activity {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        // A tap on this home view leads to the commercial activity, as the next assertion checks.
        main.findViewById<android.view.View>(R.id.llConfigurator).performClick()
        val commercial = TestDevice.next(main).get()
        assertEquals(CommercialActivity::class.java, commercial.javaClass)
        // The item text shows only once the server's data has been synced and listed.
        eventually { "New MAP 3 series" in TestDevice.texts(commercial) }
        return commercial
    }

    @Test
    fun theItemsAreListedAndOneOpensItsDialog() {
        val commercial = commercialArea()
        val shown = TestDevice.texts(commercial)
        assertTrue(shown.containsAll(listOf("New MAP 3 series", "Service kit -15%")))
        // Only some of the server's items are listed; this one must stay out.
        assertFalse("Nueva planta" in shown)

        commercial.tap("Service kit -15%")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("15% off the 500 hours service kit.", dialog.findViewById<TextView>(R.id.tvDescription).text.toString())
        assertEquals(app.getString(R.string.commercial_promotions), dialog.findViewById<TextView>(R.id.tvCommercialTitle).text.toString())

        // The questions menu item on this screen starts the question activity, checked by the
        // started intent's class name.
        shadowOf(commercial).clickMenuItem(R.id.action_my_questions)
        assertEquals(NewQuestionActivity::class.java.name, shadowOf(commercial).nextStartedActivity.component!!.className)
    }

    @Test
    fun theNextEventsAreTheComingOnesAndOneOpensWithItsPlaceAlsoAfterRecreation() {
        val commercial = commercialArea()
        commercial.tap(app.getString(R.string.commercial_next_events))
        val screen = TestDevice.next(commercial)
        val events = screen.get()
        assertEquals(CommercialNextEventsActivity::class.java, events.javaClass)
        val shown = TestDevice.texts(events)
        assertTrue(shown.containsAll(listOf("Expoagro", "Field day")))
        // Only coming events are listed, so this one is left out.
        assertFalse("Agroactiva 2019" in shown)

        events.tap("Field day")
        screen.recreate()  // a turned phone: the list and the open event come back
        // Lets the recreated activity finish restoring before the checks.
        TestDevice.idle()
        assertTrue(TestDevice.texts(screen.get()).containsAll(listOf("Expoagro", "Field day")))
        // After recreation the dialog must still show the tapped event's place and description.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Las Rosas, Santa Fe", dialog.findViewById<TextView>(R.id.tvLocation).text.toString())
        assertEquals("Sprayer demonstration day.", dialog.findViewById<TextView>(R.id.tvNewEventDescription).text.toString())
    }

    private fun configurator(): Activity {
        val commercial = commercialArea()
        commercial.findViewById<android.view.View>(R.id.subMenuBudget).performClick()
        val configurator = TestDevice.next(commercial).get()
        assertEquals(ConfiguratorNavActivity::class.java, configurator.javaClass)
        eventually { "Self-propelled sprayers" in TestDevice.texts(configurator) }
        // Each tap goes one level down: type, family, model. Each level waits for the next one to
        // be synced and shown.
        configurator.tap("Self-propelled sprayers")
        eventually { "MAP 3 family" in TestDevice.texts(configurator) }
        configurator.tap("MAP 3 family")
        eventually { "MAP 3 3250" in TestDevice.texts(configurator) }
        configurator.tap("MAP 3 3250")
        eventually { "Tank 3000 l" in TestDevice.texts(configurator) }
        return configurator
    }

    /** Chooses [options] and taps Next until the screen goes on, as a user whose choices a sync of the optionals, landing after them, cleared. */
    private fun Activity.chooseAndGoOn(vararg options: String) = eventually {
        // The loop ends only when the options are no longer all shown. The first round taps them
        // and Next and returns false. If a sync brought the page back with the choices cleared,
        // the next round taps them again.
        val asked = options.all { it in TestDevice.texts(this) }
        if (asked) {
            options.forEach { tap(it) }
            tap(app.getString(R.string.support_next))
        }
        !asked
    }

    @Test
    fun aConfiguredMachinesBudgetRequestReachesTheServer() {
        val configurator = configurator()
        // Tank and boom are chosen together before Next; the RTK page follows.
        configurator.chooseAndGoOn("Tank 3000 l", "Boom 24 m")
        eventually { "RTK guidance" in TestDevice.texts(configurator) }
        configurator.tap("RTK guidance")
        configurator.tap(app.getString(R.string.support_next))
        // The summary lists chosen optionals as bullet lines; joining all texts lets the check
        // find the line in any view.
        eventually { "•\tRTK guidance" in TestDevice.texts(configurator).joinToString() }
        assertTrue(TestDevice.texts(configurator).toString(), TestDevice.texts(configurator).containsAll(listOf("Self-propelled sprayers", "MAP 3 3250")))

        // Counting first lets the check below wait for one new request, whatever earlier tests
        // left on the server.
        val before = TestDevice.server.list("budgetRequests").size()
        configurator.findViewById<android.view.View>(R.id.bRequestBudget).performClick()
        eventually { TestDevice.server.list("budgetRequests").size() > before }
        val request = TestDevice.server.list("budgetRequests").last().asJsonObject
        assertEquals(10L, request["configMachine"].asLong)
        // The ids are compared sorted, so the order they are sent in does not matter.
        assertEquals(listOf(1L, 3L, 6L), request["optionals"].asJsonArray.map { it.asLong }.sorted())
        eventually { !ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() }  // not the spinner's
        assertEquals(app.getString(R.string.text_configurator_confirmation_message),
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(configurator.isFinishing)
    }

    @Test
    fun aRequiredOptionalLeftUnchosenIsAskedFor() {
        val configurator = configurator()
        configurator.tap("Tank 4000 l")  // enables the 28 m boom, and the boom is left unchosen
        // Next with a required choice missing shows the error dialog instead of moving on.
        configurator.tap(app.getString(R.string.support_next))
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.error_configurator_optionals), message.text.toString())
        // The screen stays on the first page: the RTK page was not reached.
        assertFalse("RTK guidance" in TestDevice.texts(configurator))

        ShadowDialog.getLatestDialog().dismiss()
        // After dismissing the error, the user makes both choices and goes on.
        configurator.chooseAndGoOn("Tank 4000 l", "Boom 28 m")
        eventually { "RTK guidance" in TestDevice.texts(configurator) }
        assertTrue(TestDevice.texts(configurator).contains("RTK guidance"))
    }
}
