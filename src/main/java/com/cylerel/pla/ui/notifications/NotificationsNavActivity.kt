/*
 * Hosts the notifications list and a survey screen in one container and switches between them by
 * tag. The presenter maps a tag to an index, stores it in the ViewModel and asks this activity to
 * load the fragment for that tag. showSurvey keeps the chosen notification and goes through the
 * same path. A back-stack listener keeps currentTag in step with the top entry. The tag and
 * notification are saved and restored across recreation. When the activity really finishes, all
 * notifications are marked as read.
 */
package com.cylerel.pla.ui.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cylerel.pla.R
import com.cylerel.pla.extensions.addToBackStack
import com.cylerel.pla.models.database.entities.Notification
import com.cylerel.pla.ui.notifications.notifications.NotificationsFragment
import com.cylerel.pla.ui.notifications.survey.SurveyFragment

class NotificationsNavActivity : NotificationsNavContract.View(), FragmentManager.OnBackStackChangedListener {

    companion object {
        private const val BUNDLE_NOTIFICATION = "BUNDLE_NOTIFICATION"
        private const val BUNDLE_TAG = "BUNDLE_TAG"
        const val TAG_NOTIFICATIONS = "TAG_NOTIFICATIONS"
        const val TAG_SURVEY = "TAG_SURVEY"

        fun newInstance(context: Context): Intent {
            val intent = Intent(context, NotificationsNavActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }
    }

    /**
     * Tracks the tag of the visible fragment; it is updated from the back stack and saved with the
     * instance state.
     */
    private var currentTag: String = TAG_NOTIFICATIONS
    /**
     * Set by showSurvey or by state restore, and required before the survey fragment can be
     * created.
     */
    private lateinit var notification: Notification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        prepareUI(savedInstanceState)
    }

    override fun onDestroy() {
        // isFinishing is false on configuration changes, so rotating does not mark notifications
        // as read.
        if (isFinishing) {
            presenter.setNotificationsAsRead()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_TAG, currentTag)
        // The guard avoids a lateinit exception when no survey was opened.
        if (::notification.isInitialized) {
            outState.putParcelable(BUNDLE_NOTIFICATION, notification)
        }
    }

    override fun createPresenter(): NotificationsNavContract.Presenter = NotificationsNavPresenter()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun loadCurrentFragment(currentTag: String, navItemIndex: Int) {
        // When a fragment with this tag already exists, for example after recreation restored it,
        // nothing is added, so no duplicate is created.
        val fm = supportFragmentManager.findFragmentByTag(currentTag)
        if (fm == null) {
            val fragment = getCurrentFragment(currentTag)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            fragmentTransaction.replace(R.id.flContent, fragment, currentTag)
            // The flag is false only for the notifications tag, so the list and the survey are
            // added with different back-stack settings.
            fragmentTransaction.addToBackStack(currentTag != TAG_NOTIFICATIONS, currentTag)
            fragmentTransaction.commit()
        }
    }

    override fun showSurvey(notification: Notification) {
        this.notification = notification
        presenter.setCurrentFragment(TAG_SURVEY)
    }

    override fun onBackStackChanged() {
        // An empty stack gives -1, and currentTag then keeps its value.
        val stackHeight = supportFragmentManager.backStackEntryCount - 1
        if (stackHeight >= 0) {
            val backStackEntry = supportFragmentManager.getBackStackEntryAt(stackHeight)
            // Entry names are the tags passed to addToBackStack, which is why the non-null
            // assertion is made.
            currentTag = backStackEntry.name!!
        }
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        supportFragmentManager.addOnBackStackChangedListener(this)
        if (savedInstanceState == null) {
            presenter.prepareDefaultFragment()
        } else {
            // onSaveInstanceState always writes BUNDLE_TAG, so a restored bundle always contains
            // it.
            currentTag = savedInstanceState.getString(BUNDLE_TAG)!!
            val notification = savedInstanceState.getParcelable<Notification>(BUNDLE_NOTIFICATION)
            if (notification != null) {
                this.notification = notification
            }
        }
    }

    private fun getCurrentFragment(currentTag: String): Fragment {
        return when (currentTag) {
            // Any tag other than the survey tag falls back to the notifications list.
            TAG_SURVEY -> SurveyFragment.newInstance(notification)
            else -> NotificationsFragment.newInstance()
        }
    }
}
