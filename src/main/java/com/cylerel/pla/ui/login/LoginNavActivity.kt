/*
 * Hosts the login flow in one container and swaps between the sign-in and password-reset fragments
 * by tag. On a fresh start the presenter asks for the default fragment, and loadFragment replaces
 * the container contents. A back-stack listener keeps currentTag set to the newest entry's name,
 * and that tag is saved with the instance state.
 */
package com.cylerel.pla.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.cylerel.pla.R
import com.cylerel.pla.extensions.addToBackStack
import com.cylerel.pla.ui.login.login.LoginFragment
import com.cylerel.pla.ui.login.reset.ResetFragment
import com.cylerel.pla.ui.main.MainActivity

class LoginNavActivity : LoginNavContract.View(), FragmentManager.OnBackStackChangedListener {

    companion object {
        const val TAG_LOGIN = "TAG_LOGIN"
        const val TAG_RESET = "TAG_RESET"
        private const val BUNDLE_TAG = "BUNDLE_TAG"

        /**
         * Builds the launch intent; the reorder flag brings an existing instance in the task to
         * the front instead of starting a second one.
         */
        fun newInstance(context: Context): Intent {
            val intent = Intent(context, LoginNavActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }
    }

    /**
     * Name of the newest back-stack entry, or TAG_LOGIN when the stack is empty.
     */
    private var currentTag = TAG_LOGIN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent)
        prepareUI(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_TAG, currentTag)
    }

    override fun createPresenter() = LoginNavPresenter()

    override fun loadFragment(tag: String) {
        // Skips the transaction when a fragment with this tag is already attached, so repeated
        // taps on the reset link add no duplicate screen.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragment = getFragment(tag)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.flContent, fragment, tag)
            // The flag is false only for TAG_LOGIN and true for every other tag.
            transaction.addToBackStack(tag != TAG_LOGIN, tag)
            transaction.commit()
        }
    }

    private fun getFragment(tag: String) = when (tag) {
        TAG_RESET -> ResetFragment.newInstance()
        else -> LoginFragment.newInstance()
    }

    override fun goToMain() {
        startActivity(MainActivity.newInstance(this))
        // Finishing removes the login screen, so pressing back on the main screen does not return
        // here.
        finish()
    }

    override fun goToResetPassword() {
        loadFragment(TAG_RESET)
    }

    override fun onBackStackChanged() {
        // With n entries the newest sits at index n - 1, so one entry means index 0; an empty
        // stack falls back to TAG_LOGIN.
        currentTag = if (supportFragmentManager.backStackEntryCount - 1 >= 0) {
            supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name!!
        } else {
            TAG_LOGIN
        }
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        supportActionBar?.hide()
        supportFragmentManager.addOnBackStackChangedListener(this)
        // After recreation the fragment manager restores the fragments itself, so only the saved
        // tag is read back here.
        if (savedInstanceState == null) {
            presenter.prepareDefaultFragment()
        } else {
            loadSavedState(savedInstanceState)
        }
    }

    private fun loadSavedState(savedInstanceState: Bundle) {
        currentTag = savedInstanceState.getString(BUNDLE_TAG)!!
    }

}
