/*
 * Checks the nozzle catalogue's two tabs, favourites and all, held by the pager fragment found
 * under PeaksActivity.TAG_PAGER. rows() reads the laid-out rows of one tab's RecyclerView.
 * models() cuts each row's model label down to the model and skips rows without one, such as the
 * empty state. The tests mark a favourite and search the all tab, waiting for both lists to settle
 * after each step.
 */
package com.cylerel.pla

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.ui.peaks.PeaksActivity
import com.cylerel.pla.ui.peaks.PeaksPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The nozzle catalogue, started by Android as nothing in this version's menus opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class PeaksTest : SignedInTest() {

    /**
     * Starts the activity from a plain intent, with no extras.
     */
    private fun start() = TestDevice.start(Intent(RuntimeEnvironment.getApplication(), PeaksActivity::class.java))

    /** The rows of the favourites (0) or the all (1) tab. */
    private fun rows(activity: Activity, tab: Int): List<View> {
        val pager = (activity as FragmentActivity).supportFragmentManager
                .findFragmentByTag(PeaksActivity.TAG_PAGER) as PeaksPagerFragment
        // requireView() throws until the tab's fragment has created its view.
        val list = pager.adapter!!.getItem(tab).requireView().findViewById<RecyclerView>(R.id.rvPeaks)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun models(activity: Activity, tab: Int) =
            rows(activity, tab).mapNotNull { it.findViewById<TextView>(R.id.tvModel)?.text?.toString()?.substringAfter(": ") }

    @Test
    fun aNozzleMarkedFavouriteMovesToTheFavouritesTabAndTheServerHoldsIt() {
        val activity = start().get()
        eventually { models(activity, 1).size == 5 && models(activity, 0).isNotEmpty() }
        // Before any tap there is one favourite, and the all tab holds five nozzles.
        assertEquals(listOf("TT11003"), models(activity, 0))

        // endsWith matches the model whatever label comes before it.
        rows(activity, 1).first { it.findViewById<TextView>(R.id.tvModel)?.text?.endsWith("AI11004") == true }
                .findViewById<View>(R.id.ivFavourite).performClick()

        eventually { models(activity, 0).size == 2 }
        // The new favourite comes after the existing one.
        assertEquals(listOf("TT11003", "AI11004"), models(activity, 0))
        // Compared as Gson's JSON text, so field order and number format must match exactly.
        assertTrue(TestDevice.server.list("nozzleFavourites").map { it.toString() }
                .contains("""{"userId":1,"nozzleId":3}"""))
    }

    @Test
    fun aSearchNarrowsTheAllTabAndOneWithNoMatchShowsTheEmptyState() {
        val controller = start()
        val activity = controller.get()
        eventually { models(activity, 1).size == 5 }

        // Lowercase "xr" finding "XR11002" shows the search ignores case.
        TestDevice.search(controller, "xr")
        eventually { models(activity, 1).size == 1 }
        assertEquals(listOf("XR11002"), models(activity, 1))

        TestDevice.search(controller, "nothing like it")
        // With no match, the all tab holds a single empty-state row with a back view.
        eventually { rows(activity, 1).singleOrNull()?.findViewById<View>(R.id.tvEmpty_peak_back) != null }
        assertTrue(TestDevice.texts(activity).contains(activity.getString(R.string.maps_peaks_empty)))

        // Tapping back drops the search and brings back all five nozzles.
        rows(activity, 1).single().findViewById<View>(R.id.tvEmpty_peak_back).performClick()
        eventually { models(activity, 1).size == 5 }
        assertEquals(5, models(activity, 1).size)
    }
}
