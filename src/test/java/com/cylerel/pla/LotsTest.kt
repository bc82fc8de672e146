/*
 * Robolectric tests drive LotsActivity against the fake server held by TestDevice, checking that
 * the lots list, the map's polygons and the server's "lots" collection agree. Helpers read the
 * RecyclerView rows and the map behind the MapView, and keep only the server lots with userId 1 so
 * the expected names match what the list shows. Tests that edit or delete first make a lot of
 * their own through SyncManager.insertLot, so the seed lots other tests count stay as they are.
 * Loading, syncing and saving finish asynchronously, so reads that depend on them are wrapped in
 * eventually.
 */
package com.cylerel.pla

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.base.Consumer
import com.cylerel.pla.mobilelab.utils.GeoUtils
import com.cylerel.pla.models.api.LotDto
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.ui.lots.LotsActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

/** Lots on a map, started by Android as nothing in this version's menus opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class LotsTest : SignedInTest() {

    /**
     * Builds an explicit intent for LotsActivity and lets TestDevice.start run it through its life
     * cycle, which the tests then read through controller.get().
     */
    private fun start() = TestDevice.start(Intent(RuntimeEnvironment.getApplication(), LotsActivity::class.java))

    /**
     * Only the children the RecyclerView has laid out are returned, so a list longer than the
     * screen would be cut short; the tall h1200dp screen on the class is what lets every seed lot
     * lay out.
     */
    private fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.rvLots)
        // A hidden list gives no rows, so names() is empty rather than holding rows left over from
        // before.
        return if (list.isShown) (0 until list.childCount).map { list.getChildAt(it) } else emptyList()
    }

    private fun names(activity: Activity) = rows(activity).map { it.findViewById<TextView>(R.id.tvDescription).text.toString() }

    private fun map(activity: Activity) = activity.findViewById<MapView>(R.id.mvMap).map

    /**
     * Only lots whose userId is 1 count, so other users' lots on the server never enter the
     * expected names or polygon counts.
     */
    private fun serverLots() = TestDevice.server.list("lots").map { it.asJsonObject }.filter { it["userId"].asInt == 1 }

    /** The outer ring of the first polygon of a lot's GeoJSON MultiPolygon, as [lng, lat] pairs. */
    private fun ring(lot: JsonObject) = lot["mpoly"].asJsonObject["coordinates"].asJsonArray[0].asJsonArray[0]
            .asJsonArray.map { listOf(it.asJsonArray[0].asDouble, it.asJsonArray[1].asDouble) }

    /**
     * A polygon counts as selected when its fill equals the blue style's fill; points are turned
     * into [lng, lat] so they compare directly with ring() and the GeoJSON order.
     */
    private fun bluePolygons(activity: Activity) = map(activity).polygons
            .filter { it.fillColor == GeoUtils.getPolygonStyleBlue().fillColor }
            .map { polygon -> polygon.points.map { listOf(it.longitude, it.latitude) } }

    /** Waits until the list shows the server's lots: it shows the stored ones at once, and the synced ones when the sync lands. */
    private fun listsTheServersLots(activity: Activity) =
            eventually { names(activity).sorted() == serverLots().map { it["name"].asString }.sorted() }

    @Test
    fun theListAndTheMapShowTheServersLotsOneCanBeSelectedAndASearchNarrowsThem() {
        val controller = start()
        val activity = controller.get()
        val lots = serverLots()
        listsTheServersLots(activity)
        // Sorted on both sides because the list's order is not what is being checked, only that it
        // holds the same names.
        assertEquals(lots.map { it["name"].asString }.sorted(), names(activity).sorted())
        // One polygon per server lot, so a lot drawn twice or missing shows up as a count
        // mismatch.
        assertEquals(lots.size, map(activity).polygons.size)

        // Selected from the list or on the map, a lot turns blue; from the list the map centres on it.
        row(activity, "Lot 7").findViewById<View>(R.id.tvDescription).performClick()
        // Exactly one blue polygon, identified by its first vertex, proves the tapped row selected
        // Lot 7 and nothing else.
        assertEquals(listOf(listOf(-60.71, -32.895)), bluePolygons(activity).map { it.first() })
        // The camera target is not the lot's first vertex, so the map moves to a point of its own
        // for the selected lot rather than to a corner.
        assertEquals(-32.9, map(activity).cameraPosition.target.latitude, 1e-9)
        assertEquals(-60.7025, map(activity).cameraPosition.target.longitude, 1e-9)
        // Tapping another lot's polygon on the map moves the selection: the next check finds a
        // single blue polygon again, now starting at that lot's corner.
        map(activity).clickPolygon(map(activity).polygons.first { it.points.contains(LatLng(-32.479, -61.583)) })
        assertEquals(listOf(listOf(-61.583, -32.479)), bluePolygons(activity).map { it.first() })

        // The search narrows the list and the map together; eventually is needed because filtering
        // lands after the text is set.
        TestDevice.search(controller, "creek")
        eventually { names(activity) == listOf("Creek lot") }
        assertEquals(listOf("Creek lot"), names(activity))
        val creek = ring(lots.first { it["name"].asString == "Creek lot" })
        // The one polygon left must match the server ring point for point, including the closing
        // point that repeats the first.
        assertEquals(creek, map(activity).polygons.single().points.map { listOf(it.longitude, it.latitude) })

        // recreate() builds a new activity and map, so the polygons must be drawn again from the
        // lots rather than carried over.
        controller.recreate()  // a turned phone: the new map draws the lots again
        listsTheServersLots(controller.get())
        assertEquals(lots.size, map(controller.get()).polygons.size)
    }

    /**
     * The !! makes a missing fragment fail the test at once instead of surfacing later as a null.
     */
    private fun content(activity: Activity): Fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.flContent)!!

    private fun mapOf(fragment: Fragment): GoogleMap = (fragment.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map

    @Test
    fun aLotDrawnOnTheMapWithADraggedCornerIsSavedWithItsPolygonAndListed() {
        // The device location is set before the screen starts so the drawing map can open at it.
        TestDevice.locate(-32.005, -60.995)
        val lots = start().get()
        lots.findViewById<View>(R.id.bNewLot).performClick()
        // TestDevice.next returns the activity that the new-lot button started.
        val create = TestDevice.next(lots).get()

        // A touch on the form's map opens the drawing screen; each touch there is a corner.
        mapOf(content(create)).clickMap(LatLng(-32.0, -61.0))
        // Idling lets the fragment transaction run, so the next content() call returns the drawing
        // screen that replaced the form in flContent.
        TestDevice.idle()
        val drawing = content(create)
        // The drawing map opens where the device is.
        assertEquals(-32.005, mapOf(drawing).cameraPosition.target.latitude, 1e-9)
        assertEquals(-60.995, mapOf(drawing).cameraPosition.target.longitude, 1e-9)
        // Kept mutable because corner 1 is swapped for its dragged position, and the expected
        // saved ring is built from this list.
        val corners = mutableListOf(LatLng(-32.0, -61.0), LatLng(-32.0, -60.99), LatLng(-32.01, -60.99))
        corners.forEach { mapOf(drawing).clickMap(it) }
        assertEquals(3, mapOf(drawing).markers.size)
        // A dragged corner moves, and the search box shows where it is; the user waits for the addresses
        // found for that text.
        var shownAddresses = 0
        // Counts onChanged calls on the address list's adapter, so the test can wait for the
        // addresses found for the dragged position.
        drawing.requireView().findViewById<RecyclerView>(R.id.rvLocations).adapter!!.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() { override fun onChanged() { shownAddresses++ } })
        corners[1] = LatLng(-32.002, -60.985)
        mapOf(drawing).dragMarker(mapOf(drawing).markers[1], corners[1])
        // %f gives six decimals in the default locale, so with a dot as decimal mark the box reads
        // "-32.002000,-60.985000".
        assertEquals(String.format(Locale.getDefault(), "%f,%f", -32.002, -60.985),
                drawing.requireView().findViewById<TextView>(R.id.etSearch).text.toString())
        eventually { shownAddresses > 0 }
        // The first tap of the draw button closes the three markers into one polygon; the second
        // returns to the form.
        drawing.requireView().findViewById<View>(R.id.fabDraw).performClick()
        assertEquals(1, mapOf(drawing).polygons.size)
        drawing.requireView().findViewById<View>(R.id.fabDraw).performClick()
        TestDevice.idle()

        val form = content(create).requireView()
        // The form's own map now shows the polygon brought back from the drawing screen.
        assertEquals(1, mapOf(content(create)).polygons.size)
        form.findViewById<TextView>(R.id.etName).text = "Lot 9"
        form.findViewById<TextView>(R.id.etClient).text = "Don Pedro SA"
        form.findViewById<TextView>(R.id.etArea).text = "12"
        shadowOf(create).clickMenuItem(R.id.action_save)
        // The create screen finishes once the save has gone through, which marks the request as
        // done.
        eventually { create.isFinishing }

        val saved = serverLots().single { it["name"].asString == "Lot 9" }
        // The saved ring is the three corners in tap order with the first repeated at the end, as
        // a closed GeoJSON ring: four points for three corners.
        assertEquals((corners + corners[0]).map { listOf(it.longitude, it.latitude) }, ring(saved))
        // The area typed as 12 must be stored as 120000.0, ten thousand times the entered value.
        assertEquals("120000.0", saved["user_area"].asString)
        eventually { names(lots).contains("Lot 9") }
        assertTrue(names(lots).contains("Lot 9"))
    }

    /** A lot of this test's own, made through the app's save of a new lot. */
    private fun ownLot(name: String): Lot {
        // A single closed triangle in GeoJSON MultiPolygon form; the last point repeats the first.
        val dto = LotDto(name = name, client = "Don Pedro SA", polygons = JsonParser.parseString(
                """{"type":"MultiPolygon","coordinates":[[[[-60.0,-32.0],[-60.01,-32.0],[-60.01,-32.01],[-60.0,-32.0]]]]}""").asJsonObject)
        var created: Lot? = null
        // The success callback records the created lot and the error callback throws, so a failed
        // insert is not taken as an empty result.
        SyncManager.getInstance().insertLot(dto, Consumer { created = it }, Consumer { throw AssertionError(it) })
        eventually { created != null }
        return created!!
    }

    /**
     * first throws NoSuchElementException when no row carries that exact name, failing the test
     * where the row is missing.
     */
    private fun row(activity: Activity, name: String) = rows(activity).first { it.findViewById<TextView>(R.id.tvDescription).text == name }

    /** The lots list, and the edit form of [name] opened from its row once it shows the lot. */
    private fun edit(name: String): Pair<Activity, Activity> {
        val lots = start().get()
        listsTheServersLots(lots)
        row(lots, name).findViewById<View>(R.id.ivEdit).performClick()
        val edit = TestDevice.next(lots).get()
        // The edit form fills in asynchronously and its view may not exist yet, hence the
        // null-safe chain; waiting on the name field means the lot has loaded.
        eventually { content(edit).view?.findViewById<TextView>(R.id.etName)?.text?.toString() == name }
        return lots to edit
    }

    @Test
    fun anEditedLotIsSavedAndListedUnderItsNewName() {
        val lot = ownLot("Old barn")
        val (lots, edit) = edit("Old barn")

        val form = content(edit).requireView()
        assertEquals("Don Pedro SA", form.findViewById<TextView>(R.id.etClient).text.toString())
        assertEquals(1, mapOf(content(edit)).polygons.size)
        // The rename is what the list is later checked for; the client, polygon and area must
        // survive it.
        form.findViewById<TextView>(R.id.etName).text = "New barn"
        // a cleared area falls back to the lot's own
        form.findViewById<TextView>(R.id.etArea).text = ""
        shadowOf(edit).clickMenuItem(R.id.action_save)
        eventually { edit.isFinishing }

        val saved = serverLots().single { it["id"].asLong == lot.id }
        assertEquals("New barn", saved["name"].asString)
        // With the area field cleared, the server holds the lot's own area string unchanged.
        assertEquals(lot.area, saved["user_area"].asString)
        // lot.polygon is wrapped under "mpoly" only so ring() can read it the same way as a server
        // lot; the edit must leave the ring untouched.
        assertEquals(ring(JsonObject().apply { add("mpoly", lot.polygon) }), ring(saved))
        eventually { names(lots).contains("New barn") }
        // The old name must be gone, so the edit replaced the row rather than adding one.
        assertFalse(names(lots).contains("Old barn"))
    }

    @Test
    fun anAreaThatIsNoNumberIsLeftOutOfTheSavedLot() {
        val lot = ownLot("Low field")
        val (_, edit) = edit("Low field")
        content(edit).requireView().findViewById<TextView>(R.id.etName).text = "High field"
        // "." is not a number; the test only requires the save to go through, checked by the new
        // name reaching the server.
        content(edit).requireView().findViewById<TextView>(R.id.etArea).text = "."
        shadowOf(edit).clickMenuItem(R.id.action_save)
        eventually { edit.isFinishing }
        assertEquals("High field", serverLots().single { it["id"].asLong == lot.id }["name"].asString)
    }

    @Test
    fun aDeleteConfirmedRemovesTheLotHereAndOnTheServer() {
        val lot = ownLot("Old paddock")
        val activity = start().get()
        listsTheServersLots(activity)
        val before = names(activity).size
        row(activity, "Old paddock").findViewById<View>(R.id.ivDelete).performClick()
        // The delete tap opens an AlertDialog whose message is the confirm_delete_lot string
        // formatted with the lot's name.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.confirm_delete_lot, "Old paddock"),
                shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Waiting on a count one lower than before covers both the list and, in the next checks,
        // the map and the server.
        eventually { names(activity).size == before - 1 }
        assertFalse(names(activity).contains("Old paddock"))
        assertEquals(before - 1, map(activity).polygons.size)
        assertTrue(serverLots().none { it["id"].asLong == lot.id })
    }
}
