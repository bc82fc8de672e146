/*
 * Checks that with no saved user the launcher starts the sign-in screen and finishes itself.
 */
package com.cylerel.pla

import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.ui.login.LoginNavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Before
    fun setUp() {
        TestDevice.prepare()
        // Signing out makes the no-user case hold even after a test that saved a user.
        AuthManager.signOut()
    }

    @Test
    fun withoutSavedUserTheLauncherRoutesToSignIn() {
        val splash = TestDevice.launch().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginNavActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
