/*
 * Checks the notification inbox fed by push messages. push() builds a message with the fields the
 * messaging service reads and hands it to a service that Robolectric starts, as Firebase would.
 * The inbox is opened from the main screen's menu and read two ways. rows() and row() use the
 * views the RecyclerView has laid out, while shown() uses the adapter's current list, which drops
 * removed items before their rows vanish. One test follows a notification from arrival through
 * withdrawal, read marking and clearing; the other answers a survey and checks what reaches the
 * test server.
 */
package com.cylerel.pla

import android.app.Activity
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.managers.PlaMessagingService
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.ui.main.MainActivity
import com.cylerel.pla.ui.notifications.notifications.NotificationsAdapter
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificationsTest : SignedInTest() {

    /** A push message as Firebase hands it to the app's messaging service. */
    private fun push(id: Long, text: String, typeId: Long = 1, action: String = "alert", deleted: Boolean = false) {
        // Every value goes in as a string. userId is the signed-in user's, and ticketId "41" is
        // what the survey test later expects on the server.
        val message = RemoteMessage.Builder("device").addData("alertId", "$id").addData("shortText", text)
                .addData("userId", "${AuthManager.user!!.id}").addData("chasisNumber", "PLA-MAP3-0001")
                .addData("alertTypeId", "$typeId").addData("alertType", "SERVICE").addData("ticketId", "41")
                .addData("actionType", action).addData("deleted", "$deleted").build()
        Robolectric.setupService(PlaMessagingService::class.java).onMessageReceived(message)
    }

    /**
     * The controller is returned so a test can drive the inbox's lifecycle itself.
     */
    private fun openInbox(): ActivityController<Activity> {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        shadowOf(main).clickMenuItem(R.id.action_notifications)
        return TestDevice.next(main)
    }

    /**
     * Only attached children are read, so rows scrolled off or not yet laid out are missing.
     */
    private fun rows(inbox: Activity): List<View> = inbox.findViewById<RecyclerView>(R.id.rvNotifications)
            .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** The notifications that the inbox's list holds (rows being removed may still be drawn). */
    private fun shown(inbox: Activity) = (inbox.findViewById<RecyclerView>(R.id.rvNotifications)?.adapter as NotificationsAdapter?)
            ?.currentList.orEmpty().mapNotNull { it?.shortText }

    /**
     * Null while no drawn row has that description.
     */
    private fun row(inbox: Activity, text: String) =
            rows(inbox).firstOrNull { it.findViewById<TextView>(R.id.tvDescription).text == text }

    @Test
    fun aPushMessageIsInTheInboxUntilDeletedAndLeavingMarksItRead() {
        push(901, "Your sprayer is due for its service")
        push(902, "The new seeder is out", typeId = 3)
        val inbox = openInbox()
        eventually { row(inbox.get(), "The new seeder is out") != null }
        val service = row(inbox.get(), "Your sprayer is due for its service")!!
        // An alert of type 1 is titled as a service notification.
        assertEquals(app.getString(R.string.text_title_service), service.findViewById<TextView>(R.id.ivTitle).text)
        // A visible ivIsRead marks the notification as unread.
        assertEquals(View.VISIBLE, service.findViewById<View>(R.id.ivIsRead).visibility)

        // the server withdraws one
        push(902, "The new seeder is out", typeId = 3, deleted = true)
        // A push with the same id and deleted=true removes the earlier one.
        eventually { "The new seeder is out" !in shown(inbox.get()) }
        assertEquals(listOf("Your sprayer is due for its service"), shown(inbox.get()))

        inbox.get().finish()
        // Taking the inbox all the way to destroyed is what marks its notifications read.
        inbox.pause().stop().destroy()
        // Waits for the stored unread count to reach 0, so the second inbox reads the updated
        // rows.
        AppDatabase.getInstance().notificationDao().countUnRead().await { it == 0 }

        val again = openInbox().get()
        eventually { rows(again).isNotEmpty() }
        assertEquals(View.INVISIBLE, row(again, "Your sprayer is due for its service")!!.findViewById<View>(R.id.ivIsRead).visibility)
        // Clearing empties the list and shows the empty-state view.
        shadowOf(again).clickMenuItem(R.id.action_clear)
        eventually { again.findViewById<View>(R.id.llEmptyNotifications).visibility == View.VISIBLE && shown(again).isEmpty() }
        assertEquals(emptyList<String>(), shown(again))
    }

    @Test
    fun aSurveyForAServiceNotificationReachesTheServer() {
        // A "survey" action makes the row open a survey inside the same activity.
        push(911, "Rate the service of your sprayer", action = "survey")
        val inbox = openInbox().get()
        eventually { row(inbox, "Rate the service of your sprayer") != null }
        row(inbox, "Rate the service of your sprayer")!!.performClick()
        TestDevice.idle()

        val rating = inbox.findViewById<RatingBar>(R.id.rbRating)
        rating.rating = 4f
        rating.rating = 0f
        // Going from 4 down to 0 must clear the label, not leave the previous one.
        assertEquals("", inbox.findViewById<TextView>(R.id.tvLabelRating).text.toString())
        rating.rating = 4f
        // A rating of n shows entry n - 1 of rating_survey, so 4 stars give index 3.
        assertEquals(app.resources.getStringArray(R.array.rating_survey)[3], inbox.findViewById<TextView>(R.id.tvLabelRating).text)
        inbox.findViewById<TextView>(R.id.etComment).text = "Quick and tidy"
        inbox.findViewById<View>(R.id.bSend).performClick()

        val confirm = app.getString(R.string.text_survey_confirm_message)
        eventually { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == confirm }
        // single() fails unless exactly one survey arrived for alert 911.
        val survey = TestDevice.server.list("surveys").map { it.asJsonObject }.single { it["alertId"].asLong == 911L }
        assertEquals(4.0, survey["rate"].asDouble, 0.0)
        assertEquals(41L, survey["ticketId"].asLong)
        assertEquals("Quick and tidy", survey["observation"].asString)
        // answered: the notification leaves the inbox
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        // shown() is empty while the list view is missing, so the non-null check keeps the wait
        // from ending while the survey is still on screen.
        eventually { inbox.findViewById<View>(R.id.rvNotifications) != null && "Rate the service of your sprayer" !in shown(inbox) }
        assertFalse("Rate the service of your sprayer" in shown(inbox))
    }
}
