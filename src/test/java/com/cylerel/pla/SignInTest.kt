/*
 * Covers sign-in, launcher routing, the main menu, password reset and password change under
 * Robolectric, starting each test with no saved user. Screens are started through TestDevice,
 * their fields are set directly and buttons are clicked. Where the server answers asynchronously,
 * eventually polls for an activity start, a dialog, a toast or a field error. AuthManager.user
 * tells whether a sign-in took effect. The password test restores the first password on the server
 * so the other tests can keep signing in with it.
 */
package com.cylerel.pla

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.models.api.request.UserBody
import com.cylerel.pla.ui.commercial.CommercialActivity
import com.cylerel.pla.ui.login.LoginNavActivity
import com.cylerel.pla.ui.main.MainActivity
import com.cylerel.pla.ui.monitorplatform.MonitorPlatformActivity
import com.cylerel.pla.ui.questions.message.NewQuestionActivity
import com.cylerel.pla.ui.support.SupportNavActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * This is a getter, so every read returns the application of the current Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestDevice.prepare()
        // Signing out keeps a user saved by an earlier test from routing the launcher or answering
        // a sign-in.
        AuthManager.signOut()
    }

    /**
     * Returns the login activity itself, so a test can check both its field errors and what it
     * started.
     */
    private fun signInScreen(email: String, password: String): Activity {
        val login = TestDevice.start(LoginNavActivity.newInstance(app)).get()
        login.findViewById<TextView>(R.id.etEmail).text = email
        login.findViewById<TextView>(R.id.etPassword).text = password
        login.findViewById<View>(R.id.bLogin).performClick()
        return login
    }

    private fun nextActivity(from: Activity): String? {
        // Waits until a start is queued, then consumes it. The result is null if that intent names
        // no component.
        eventually { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity?.component?.className
    }

    @Test
    fun goodCredentialsReachTheMainScreen() {
        val login = signInScreen("user@example.com", "secret1")
        assertEquals(MainActivity::class.java.name, nextActivity(login))
        assertEquals("user@example.com", AuthManager.user!!.email)
    }

    @Test
    fun anEmptyOrInvalidFieldShowsItsMessageAndSendsNothing() {
        var login = signInScreen("", "secret1")
        assertEquals(app.getString(R.string.login_email_required), login.findViewById<TextInputLayout>(R.id.itlEmail).error)
        // A fresh login activity is started, so errors from the first attempt cannot carry over.
        login = signInScreen("not-an-email", "")
        TestDevice.idle()
        assertEquals(app.getString(R.string.error_email), login.findViewById<TextInputLayout>(R.id.itlEmail).error)
        assertEquals(app.getString(R.string.login_password_required), login.findViewById<TextInputLayout>(R.id.itlPassword).error)
        // No screen was started and no user was saved, so the form stopped before reaching the
        // server.
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(AuthManager.user)
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        signInScreen("user@example.com", "wrong")
        // The wait passes only for a dialog whose message text is non-empty.
        eventually { !ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() }  // not the spinner's
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        // The server's refusal is shown as the app's own string, not the raw reply.
        assertEquals(app.getString(R.string.error_login_400), message.text.toString())
        assertNull(AuthManager.user)
    }

    @Test
    fun withASavedUserTheLauncherRoutesToTheMainScreen() {
        // Signing in through AuthManager saves the user without the login screen, and the splash
        // then reads that saved user.
        val signIn = AuthManager.signIn(UserBody("user@example.com", "secret1", "device")).test()
        eventually { signIn.completions() > 0 }
        val splash = TestDevice.launch().get()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMainMenuTilesStartTheirScreens() {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        val tiles = mapOf(
                R.id.llConfigurator to CommercialActivity::class.java,
                R.id.llSupport to SupportNavActivity::class.java,
                R.id.llApplication to MonitorPlatformActivity::class.java,
                R.id.fabMyQuestions to NewQuestionActivity::class.java)
        // Every tile is tapped on the same main activity. nextStartedActivity consumes each start,
        // so each assertion sees only its own tile's screen.
        tiles.forEach { (tile, screen) ->
            main.findViewById<View>(tile).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aResetIsSentForAKnownEmailAndAnUnknownOneIsTheServersError() {
        val login = TestDevice.start(LoginNavActivity.newInstance(app)).get()
        // The forgot-password link switches the login screen to its reset form, so the same
        // etEmail id is then read from that form.
        login.findViewById<View>(R.id.tvForgotPassword).performClick()
        TestDevice.idle()
        login.findViewById<TextView>(R.id.etEmail).text = "nobody@example.com"
        login.findViewById<View>(R.id.bReset).performClick()
        // An unknown email leaves an error on the email field instead of a toast.
        eventually { login.findViewById<TextInputLayout>(R.id.itlEmail).error != null }
        assertEquals(app.getString(R.string.error_login_email), login.findViewById<TextInputLayout>(R.id.itlEmail).error)

        login.findViewById<TextView>(R.id.etEmail).text = "user@example.com"
        login.findViewById<View>(R.id.bReset).performClick()
        eventually { ShadowToast.getTextOfLatestToast() != null }
        // A known email gives the success toast, whose text is read from the latest toast.
        assertEquals(app.getString(R.string.text_reset_successful), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aChangedPasswordSignsTheUserOut() {
        val signIn = AuthManager.signIn(UserBody("user@example.com", "secret1", "device")).test()
        eventually { signIn.completions() > 0 }
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        shadowOf(main).clickMenuItem(R.id.action_change_password)
        TestDevice.idle()
        main.findViewById<TextView>(R.id.etCurrentPassword).text = "secret1"
        main.findViewById<TextView>(R.id.etNewPassword).text = "secret2"
        main.findViewById<View>(R.id.bSave).performClick()
        assertEquals(LoginNavActivity::class.java.name, nextActivity(main))
        // After a password change the main screen finishes as the sign-in screen starts, and the
        // saved user is cleared.
        assertTrue(main.isFinishing)
        assertNull(AuthManager.user)

        // the server holds the new password and refuses the old one: put the old one back for the other tests
        val old = AuthManager.signIn(UserBody("user@example.com", "secret1", "device")).test()
        // The old password must fail first, which shows the change reached the server.
        eventually { old.errorCount() > 0 }
        val again = AuthManager.signIn(UserBody("user@example.com", "secret2", "device")).test()
        eventually { again.completions() > 0 }
        // This runs while signed in with secret2 and puts back secret1. assertComplete fails the
        // test if the restore errored.
        val back = AuthManager.updatePassword("secret2", "secret1").test()
        eventually { back.completions() > 0 }
        back.assertComplete()
    }
}
