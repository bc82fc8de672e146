package com.cylerel.pla

import android.Manifest
import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Environment
import android.widget.SearchView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import org.robolectric.RuntimeEnvironment
import com.cylerel.pla.helpers.PrefsHelper
import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.database.AppExecutors
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.models.api.request.UserBody
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import standin.PlayServicesDevice
import standin.StandInServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** The Robolectric device as the app finds it on a phone, talking to the stand-in servers. */
object TestDevice {

    /** One stand-in server for the whole run: the app builds its Retrofit clients once. */
    val server: StandInServer by lazy { StandInServer.start(0) }

    /** The screens started since the last prepare(), for [closeStarted]. */
    private val started = mutableListOf<ActivityController<Activity>>()

    /** The app's requests run on RxJava's io scheduler: here a pool that counts those running, for [settle]. */
    private val requests = AtomicInteger()
    private val pool = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }

    init {
        val io = Schedulers.from { task -> requests.incrementAndGet(); pool.execute { try { task.run() } finally { requests.decrementAndGet() } } }
        RxJavaPlugins.setIoSchedulerHandler { io }
    }

    /** DataManager's executors, which store the requests' answers in the order they are handed over. */
    private val stores by lazy {
        (DataManager::class.java.getDeclaredField("executors").apply { isAccessible = true }.get(DataManager.getInstance()) as AppExecutors)
                .let { listOf(it.diskIO(), it.networkIO()) }
    }

    /** Waits until no request runs and what they handed over is stored, so that a test's requests don't land in the next. */
    fun settle() = eventually {
        val quiet = requests.get() == 0
        stores.forEach { CompletableFuture.runAsync({}, it).join() }
        quiet && shadowOf(android.os.Looper.getMainLooper()).isIdle && requests.get() == 0
    }

    fun prepare() {
        settle()
        started.clear()
        PrefsHelper.setBsfBaseUrl(server.plaBaseUrl())
        PrefsHelper.setVelravexBaseUrl(server.velravexBaseUrl())
        PlayServicesDevice.install(RuntimeEnvironment.getApplication())
        // as on a phone, the public folders (Download, ...) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // Each test has its own external storage folder, while FileProvider keeps the roots of the first
        // one in a static cache that outlives the test
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Puts the device at [latitude], [longitude]: the app may use the location, GPS and network
     * report this fix (their last known location, and an update to whoever listens now).
     */
    fun locate(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(manager).simulateLocation(Location(provider).also {
                it.latitude = latitude
                it.longitude = longitude
                it.accuracy = 10f
                it.time = System.currentTimeMillis()
            })
        }
    }

    /** Starts the activity that the manifest names as the launcher, as Android does. */
    fun launch(): ActivityController<Activity> {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return start(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent, state: Bundle? = null): ActivityController<Activity> {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).run { if (state == null) setup() else setup(state) }.also { started += it; idle() }
    }

    /** Closes the screens a test started: a screen left open keeps observing the database. */
    fun closeStarted() {
        started.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        settle()
    }

    /** Starts the activity that [from] asked for last. */
    fun next(from: Activity): ActivityController<Activity> = start(shadowOf(from).nextStartedActivity)

    /** Types [query] in the activity's search view and submits it. The submitted search comes back
     *  to the (singleTop) activity as a new ACTION_SEARCH intent; Robolectric's SearchManager has
     *  no searchable info for the SearchView to send it with, so it is sent here as Android does. */
    fun search(controller: ActivityController<Activity>, query: String) {
        val activity = controller.get()
        activity.findViewById<SearchView>(R.id.search).setQuery(query, false)
        controller.newIntent(Intent(Intent.ACTION_SEARCH).setComponent(activity.componentName)
                .putExtra(SearchManager.QUERY, query))
        idle()
    }

    fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    /** The texts that the screen shows, in the order of its views. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Clicks what the user taps to reach [text] on the screen: the view showing it or its nearest clickable parent. */
fun Activity.tap(text: String) {
    fun find(view: View): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    var view = find(window.decorView) ?: throw AssertionError("No \"$text\" in ${TestDevice.texts(this)}")
    while (!view.isClickable && view.parent is View) view = view.parent as View
    view.performClick()
    TestDevice.idle()
}

/** A test of the screens past the sign-in: the stand-in's user is signed in before it, and the screens it starts close after it. */
abstract class SignedInTest {

    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestDevice.prepare()
        AuthManager.signOut()
        val signIn = AuthManager.signIn(UserBody("user@example.com", "secret1", "device")).test()
        eventually { signIn.completions() > 0 || signIn.errorCount() > 0 }
        signIn.assertComplete()
    }

    @After
    fun closeScreens() = TestDevice.closeStarted()
}
