/*
 * Runs the app inside a Robolectric test and prints each screen it reaches: the class name, the
 * title and every text collected by TestDevice.texts. System properties steer the run. location
 * places the device, and email with password fills the sign-in screen whenever a screen with an
 * email field appears.
 */
package com.cylerel.pla

import android.widget.Button
import android.widget.EditText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not a test: `mvn test -Dtest=StartApp`): starts the stand-in servers,
 * launches the launcher activity in Robolectric and prints each screen it reaches. With
 * -Demail=... -Dpassword=... it signs in on the sign-in screen; -Dlocation=latitude,longitude puts the
 * device there (default: Las Rosas, beside the stand-in's first workshop).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        TestDevice.prepare()
        // location must hold two comma-separated decimals; with fewer parts the destructuring
        // throws.
        val (latitude, longitude) = System.getProperty("location", "-32.4766,-61.5803").split(",").map { it.trim().toDouble() }
        TestDevice.locate(latitude, longitude)
        var activity = TestDevice.launch().get()
        print(activity)
        // Follow what each screen starts (the splash routes at once).
        while (shadowOf(activity).peekNextStartedActivity() != null) {
            activity = TestDevice.next(activity).get()
            print(activity)
            // Without an email property the loop ends after printing the first screen the launcher
            // started.
            val email = System.getProperty("email") ?: break
            // A screen without an email field is only printed, and the loop goes on to whatever it
            // started.
            val emailField = activity.findViewById<EditText>(R.id.etEmail) ?: continue
            emailField.setText(email)
            activity.findViewById<EditText>(R.id.etPassword).setText(System.getProperty("password", ""))
            activity.findViewById<Button>(R.id.bLogin).performClick()
            waitForServer(activity)
            // If sign-in started nothing, the screen is printed again to show its error, and the
            // loop then ends.
            if (shadowOf(activity).peekNextStartedActivity() == null) print(activity)
        }
    }

    private fun waitForServer(activity: android.app.Activity) {
        // Polls up to 50 times with a 100 ms sleep, about five seconds in all, and returns as soon
        // as a start is queued.
        repeat(50) {
            TestDevice.idle()
            if (shadowOf(activity).peekNextStartedActivity() != null) return
            Thread.sleep(100)
        }
    }

    private fun print(activity: android.app.Activity) {
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        TestDevice.texts(activity).forEach { println("   $it") }
    }
}
