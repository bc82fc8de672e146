/*
 * Checks the tracking screens against the server's data. Each test is signed in by SignedInTest,
 * opens ApplicationNavActivity, taps the tracking entry, waits for the three machines and opens
 * TelemetryDetailsActivity for one row. rows() lays a RecyclerView out at a fixed 1080 by 20000
 * pixels so that every row exists as a child, and hourList() finds the hour statistics list among
 * the children of the shown fragment. Expected values come from the server's lists ("machines",
 * "hourStats") and are formatted with SimpleDateFormat in the JVM's default zone, so the
 * assertions follow the device's clock settings rather than fixed strings.
 */
package com.cylerel.pla

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cylerel.pla.controllers.map.WebViewMapActivity
import com.cylerel.pla.controllers.telemetryDetails.TelemetryDetailsActivity
import com.cylerel.pla.controllers.telemetryDetails.hourStatsList.HourStatsListFragment
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.ui.application.ApplicationNavActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TrackingTest : SignedInTest() {

    /** The application menu's tracking entry, with its machines loaded. */
    private fun machines(): Pair<Activity, RecyclerView> {
        // The menu is started directly with an explicit intent rather than through launch(),
        // skipping the launcher screen.
        val menu = TestDevice.start(Intent(app, ApplicationNavActivity::class.java)).get()
        menu.findViewById<View>(R.id.subMenuTracking).performClick()
        // Robolectric only records the activity that the click asks for; next() is what actually
        // starts it.
        val machines = TestDevice.next(menu).get()
        val list = machines.findViewById<RecyclerView>(R.id.recycler_view_machines)
        // The wait ends only at exactly three rows, the number of machines the server holds here.
        eventually { list.adapter?.itemCount == 3 }
        return machines to list
    }

    /** The telemetry details of the machine in the row [index] of the machines list ("MAP 3 North" first). */
    private fun details(index: Int = 0, machines: Pair<Activity, RecyclerView> = machines()): TelemetryDetailsActivity {
        rows(machines.second)[index].performClick()
        return TestDevice.next(machines.first).get() as TelemetryDetailsActivity
    }

    /** The rows of [list], laid out tall enough to hold them all. */
    private fun rows(list: RecyclerView): List<View> {
        // Without measure and layout a RecyclerView binds no children here; at 20000 pixels tall
        // every row fits, and any row below that height would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun shown(details: TelemetryDetailsActivity): Fragment = details.supportFragmentManager.findFragmentById(R.id.container)!!

    /** The first page (indicators) of the hour statistics tab, once it shows the hours. */
    private fun hourList(details: TelemetryDetailsActivity): RecyclerView {
        // Tab 1 is the hour statistics tab; selecting it creates its fragments later, so the list
        // is awaited below.
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        var list: RecyclerView? = null
        eventually {
            // The pager can hold several HourStatsListFragment instances at once; only the one on
            // page 0 (indicators) is taken.
            list = shown(details).childFragmentManager.fragments.filterIsInstance<HourStatsListFragment>()
                    .firstOrNull { it.currentPage == 0 }?.view?.findViewById(R.id.recyclerview)
            // Elvis binds tighter than >, so a missing list or adapter counts as 0 rows and the
            // wait goes on.
            list?.adapter?.itemCount ?: 0 > 0
        }
        return list!!
    }

    /** The hours of machine 101 in the server's data, oldest first. */
    private fun serverHours(): List<Date> {
        // The server's diahora values are read as UTC; only machine 101's hours are kept, then
        // sorted so index 0 is the oldest.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return TestDevice.server.list("hourStats").map { it.asJsonObject }.filter { it["movil"].asLong == 101L }
                .map { utc.parse(it["diahora"].asString)!! }.sorted()
    }

    /**
     * The pattern is applied in the JVM's default zone and locale, so the expected texts are
     * formatted the same way as the dates shown on screen.
     */
    private fun format(pattern: String, date: Date) = SimpleDateFormat(pattern).format(date)

    @Test
    fun theMachinesListShowsTheServersMachinesAndOpensOne() {
        val machines = machines()
        val names = TestDevice.server.list("machines").map { it.asJsonObject["description"].asString }
        // single() also checks that each row shows exactly one text.
        assertEquals(names, rows(machines.second).map { TestDevice.texts(it).single() })
        assertEquals("MAP 3 South", details(1, machines).supportActionBar!!.title)
    }

    @Test
    fun theLatestInfoGroupsTheServersValues() {
        val list = details().findViewById<RecyclerView>(R.id.recyclerView)
        eventually { list.adapter?.itemCount == 3 }
        assertEquals(listOf("General", "Application", "Weather"), rows(list).map { TestDevice.texts(it).single() })

        // Tapping the Weather group expands it; idle() runs the posted update, and rows() lays the
        // list out again to pick up the new rows.
        rows(list)[2].performClick()
        TestDevice.idle()
        assertEquals(listOf("General", "Application", "Weather", "Temperature: 24.1 C", "Humidity: 56.0 %",
                "Wind: 9.5 km/h"), rows(list).map { TestDevice.texts(it).single() })
        rows(list)[0].performClick()
        TestDevice.idle()
        val general = rows(list).take(3).map { TestDevice.texts(it).single() }
        assertEquals(listOf("General", "Pos.: -32.4801, -61.5712"), general.take(2))
        // Only the prefix is checked, since the time after it is not fixed by the test.
        assertEquals(true, general[2].startsWith("Last report: "))
    }

    @Test
    fun theHourStatisticsListAndPagerShowTheServersHours() {
        val details = details()
        val hours = serverHours()
        val rows = rows(hourList(details))
        // Each hour row's first text is its hour, for example 14:00, in the same order as the
        // server's hours.
        assertEquals(hours.map { format("HH':00'", it) }, rows.map { TestDevice.texts(it).first() })
        // The first two texts of the row are skipped; the rest are the indicators' names, values
        // and units.
        assertEquals(listOf("Application quality", "92.5", "%", "Evaporation", "4.2", "%", "Drift", "6.1", "%"),
                TestDevice.texts(rows[0]).drop(2))

        // Tapping the second hour row replaces the list with a pager opened on that hour.
        rows[1].findViewById<View>(R.id.main_layout).performClick()
        var pager: ViewPager? = null
        eventually {
            pager = shown(details).view?.findViewById(R.id.viewPager)
            pager?.adapter?.count ?: 0 > 0
        }
        val pages = (0 until pager!!.adapter!!.count).map { pager!!.adapter!!.getPageTitle(it).toString() }
        // The page titles run newest first, the reverse of serverHours().
        assertEquals(hours.reversed().map { format("dd/MM HH':00'", it) }, pages)
        assertEquals(format("dd/MM HH':00'", hours[1]), pages[pager!!.currentItem])
    }

    @Test
    fun theWebMapLoadsThePortalMapOfTheMachineAndOfAnHour() {
        // The expected portal address is built from the velravex base URL's authority, the
        // signed-in user's token, embed=2 and machine 101.
        val portal = "http://" + URL(TestDevice.server.velravexBaseUrl()).authority + "/map?token=" +
                AuthManager.user!!.velravexToken + "&embed=2&movil=101"
        var details = details()
        details.findViewById<View>(R.id.view_map_button).performClick()
        var map = TestDevice.next(details).get() as WebViewMapActivity
        assertEquals(portal, shadowOf(map.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // readText() fetches the page from the server itself, so this checks what the portal
        // serves for that address.
        assertTrue(URL(portal).readText().let { "MAP 3 North" in it && "latest position -32.4801, -61.5712" in it })

        details = details()
        val hour = serverHours()[0]
        // A long click on the oldest hour opens the map for just that hour.
        rows(hourList(details))[0].findViewById<View>(R.id.main_layout).performLongClick()
        map = TestDevice.next(details).get() as WebViewMapActivity
        val web = shadowOf(map.findViewById<WebView>(R.id.webview))
        assertEquals(portal, web.lastLoadedUrl)
        // Robolectric's WebView loads no pages, so the page-finished callback is called here to
        // let the activity run its script.
        web.webViewClient.onPageFinished(map.findViewById(R.id.webview), portal)
        TestDevice.idle()
        val gmt = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
        // The range spans one hour in GMT: an hour starting at 14:00 gives 14-00-00 and 15-00-00,
        // the end being 3600000 ms later.
        assertEquals("loadMapHisto(101, \"${gmt.format(hour)}\", \"${gmt.format(Date(hour.time + 3600000))}\")",
                web.lastEvaluatedJavascript)
    }

    @Test
    @Config(qualifiers = "fa")
    fun theWebMapAsksForTheMachineInDigitsThePortalReadsWhateverTheLanguage() {
        val details = details()
        details.findViewById<View>(R.id.view_map_button).performClick()
        val map = TestDevice.next(details).get() as WebViewMapActivity
        assertTrue(shadowOf(map.findViewById<WebView>(R.id.webview)).lastLoadedUrl.endsWith("&movil=101"))
    }
}
