/*
 * Runs the home screen. onCreate puts the menu fragment into flContent once. The options menu
 * starts the notifications or questions activities, or swaps in the password fragment.
 * MainPresenter sends the user to sign in when the session ends. The up arrow is enabled only with
 * the password screen, and pressing it goes back to the menu.
 */
package com.cylerel.pla.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.cylerel.pla.R
import com.cylerel.pla.ui.login.LoginNavActivity
import com.cylerel.pla.ui.main.menu.MenuFragment
import com.cylerel.pla.ui.main.password.PasswordFragment
import com.cylerel.pla.ui.notifications.NotificationsNavActivity
import com.cylerel.pla.ui.questions.category.QuestionCategoriesActivity

/**
 * The home screen: the menu first; its options open the notifications, the questions and the
 * password change, which goes on the back stack above the menu.
 */
class MainActivity : MainContract.View() {

    companion object {
        private const val TAG_MENU = "TAG_MENU"
        private const val TAG_PASSWORD = "TAG_PASSWORD"

        fun newInstance(context: Context) = Intent(context, MainActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent)
        // On recreation the fragment manager already restores the menu, so adding it again would
        // put a second copy in flContent.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.flContent, MenuFragment.newInstance(), TAG_MENU)
                    .commit()
        }
    }

    /**
     * MainPresenter watches the sign-in state while the activity is started.
     */
    override fun createPresenter() = MainPresenter()

    override fun goToLogin() = startActivity(LoginNavActivity.newInstance(this))

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_notifications -> startActivity(NotificationsNavActivity.newInstance(this))
            R.id.action_my_questions -> startActivity(QuestionCategoriesActivity.newInstance(this))
            R.id.action_change_password -> showPassword()
            // The up arrow shows only after showPassword; going back pops the password fragment
            // and the menu returns.
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        // Every matched item counts as handled; anything else goes to the superclass.
        return true
    }

    private fun showPassword() {
        // Without this check, a second tap while the password screen is showing would push another
        // copy onto the back stack.
        if (supportFragmentManager.findFragmentByTag(TAG_PASSWORD) == null) {
            setTitle(R.string.action_change_password)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // With replace plus addToBackStack, Back undoes the swap and puts the menu fragment
            // back in flContent.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.flContent, PasswordFragment.newInstance(), TAG_PASSWORD)
                    .addToBackStack(TAG_PASSWORD)
                    .commit()
        }
    }
}
