/*
 * Hosts the lot-creation flow, swapping LotDetailFragment and LotCoordinatesFragment into
 * flContent by tag. An optional lot id arrives as an intent extra, and the polygon JsonObject is
 * carried across configuration changes as the non-configuration instance. On first creation it
 * asks for fine location permission and shows the detail fragment; on recreation the fragment
 * manager restores the fragments instead.
 */
package com.cylerel.pla.ui.lots.create

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.cylerel.pla.R
import com.cylerel.pla.mobilelab.utils.PermissionUtils
import com.cylerel.pla.ui.lots.coordinates.LotCoordinatesFragment
import com.cylerel.pla.ui.lots.detail.LotDetailFragment
import com.google.gson.JsonObject
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class CreateLotActivity : CreateLotContract.View() {

    /**
     * Stays null when the intent has no ARG_LOT_ID extra; only prepareUI sets it.
     */
    internal var lotId: Long? = null
        private set

    /**
     * Bound to the looper of the thread that builds the activity, so posted transactions run on a
     * later pass of that loop.
     */
    private val handler = Handler()
    internal var polygon: JsonObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_lot)
        prepareUI(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // The up arrow behaves like back, popping a fragment added to the back stack.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Returned as lastCustomNonConfigurationInstance in prepareUI after a rotation, so a drawn
     * polygon survives recreation.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = polygon

    override fun createPresenter(): CreateLotContract.Presenter = CreateLotPresenter()

    /**
     * The tag is recorded at once, but the transaction runs later through the handler;
     * commitAllowingStateLoss lets it go through even after state has been saved. A new fragment
     * instance is built on every call.
     */
    internal fun loadCurrentFragment(newTag: String, addBackStack: Boolean) {
        currentTag = newTag
        handler.post {
            val fragment = getCurrentFragment(currentTag)
            val transaction = supportFragmentManager.beginTransaction()
            with(transaction) {
                setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                replace(R.id.flContent, fragment, currentTag)

                // Without a back stack entry, back leaves the activity instead of returning to the
                // previous fragment.
                if (addBackStack) addToBackStack(null)
                commitAllowingStateLoss()
            }
        }
    }

    internal fun updatePolygons(polygon: JsonObject?) {
        this.polygon = polygon
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        supportActionBar?.run {
            this.setDisplayHomeAsUpEnabled(true)
            this.setDisplayShowHomeEnabled(true)
        }
        if (intent.hasExtra(ARG_LOT_ID)) {
            lotId = intent.extras!!.getLong(ARG_LOT_ID)
        }
        // Null on a fresh start, since nothing was retained.
        polygon = lastCustomNonConfigurationInstance as JsonObject?

        if (savedInstanceState == null) {
            // Runs only on first creation, so a rotation does not ask again.
            PermissionUtils.requestPermission(this, R.string.text_permission_location, Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_LOCATION)
            loadCurrentFragment(TAG_NEW_LOT, false)
        }
    }

    /**
     * Any tag other than the two known ones throws.
     */
    private fun getCurrentFragment(currentTag: String): Fragment = when (currentTag) {
            TAG_NEW_LOT -> LotDetailFragment.newInstance()
            TAG_COORDINATES -> LotCoordinatesFragment.newInstance()
            else -> throw ArrayIndexOutOfBoundsException("The element doesn't exists")
        }

    override fun attachBaseContext(newBase: Context) {
        // Routes layout inflation through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    companion object {

        private var ARG_LOT_ID = "ARG_LOT_ID"
        internal var TAG_NEW_LOT = "TAG_NEW_LOT"
            private set
        internal var TAG_COORDINATES = "TAG_COORDINATES"
            private set

        /**
         * Held in the companion, so all instances share it and it outlives any single activity.
         */
        private var currentTag: String = TAG_NEW_LOT

        private const val PERMISSION_REQUEST_LOCATION = 0

        /**
         * Leaves lotId null in the started activity.
         */
        fun newInstance(context: Context): Intent = Intent(context, CreateLotActivity::class.java)

        fun newInstance(context: Context, lotId: Long): Intent {
            val intent = Intent(context, CreateLotActivity::class.java)
            intent.putExtra(ARG_LOT_ID, lotId)
            return intent
        }
    }
}
