/*
 * Splash screen whose presenter picks the login or main screen; activity results go to the
 * presenter, which recreates or finishes this screen.
 */
package com.cylerel.pla.ui.splash

import android.content.Intent
import com.cylerel.pla.ui.login.LoginNavActivity
import com.cylerel.pla.ui.main.MainActivity

class SplashActivity : SplashContract.View() {

    override fun createPresenter(): SplashContract.Presenter = SplashPresenter()

    /**
     * Each route only starts the next activity; finishing this one is left to the presenter.
     */
    override fun goToLogin() {
        val intent = LoginNavActivity.newInstance(this)
        startActivity(intent)
    }

    override fun goToMain() {
        val intent = MainActivity.newInstance(this)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.handleActivityResult(requestCode, resultCode)
    }
}
