/*
 * Shows the user's lots both as polygons on a Google map and as a scrollable list, and keeps one
 * selected lot in sync between the two. The presenter delivers lots through updateLots, which
 * rebuilds the list adapter and redraws every polygon in one GeoJSON layer. A tap on a polygon or
 * on a list row ends in selectLot, which paints that polygon blue and turns the previous one back
 * to green. The map exists only after getMapAsync returns, so the first load and the location
 * request start from that callback. Search intents are filtered through the presenter, and Back
 * clears the selection, then the search, before leaving.
 */
package com.cylerel.pla.ui.lots

import android.Manifest
import android.app.AlertDialog
import android.app.SearchManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylerel.pla.R
import com.cylerel.pla.extensions.clearSearchText
import com.cylerel.pla.extensions.configureSearchMenu
import com.cylerel.pla.extensions.hide
import com.cylerel.pla.extensions.show
import com.cylerel.pla.mobilelab.utils.GeoUtils
import com.cylerel.pla.mobilelab.utils.GoogleMapUtils
import com.cylerel.pla.mobilelab.utils.PermissionUtils
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.ui.lots.create.CreateLotActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.data.Feature
import com.google.maps.android.data.Layer
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer
import io.nlopez.smartlocation.SmartLocation
import kotlinx.android.synthetic.main.activity_lots.*
import org.json.JSONException
import org.json.JSONObject

class LotsActivity : LotsContract.View(), LotsAdapter.OnLotClickListener {

    /**
     * Null until the getMapAsync callback sets it; every map!! below relies on running after that.
     */
    private var map: GoogleMap? = null
    /**
     * Set by the one-shot fix in enableDeviceLocation; the camera falls back to it only when there
     * are no polygons to frame.
     */
    private var lastKnownLocation: Location? = null
    /**
     * The lot drawn in blue. There is at most one, because selectLot deselects the previous lot
     * before setting this.
     */
    private var selectedLot: LotFeature? = null
    /**
     * One entry per lot from the last updateLots, in list order, so an index here is also a row
     * position. A lot whose polygon failed to parse keeps its place with a null feature.
     */
    private val currentLots = arrayListOf<LotFeature>()
    private var recyclerLayoutManager: LinearLayoutManager? = null
    /**
     * After addLayers, this is the layer of the last parsed lot, refilled with the features of
     * every parsed lot.
     */
    private var lotsLayer: GeoJsonLayer? = null
    private var adapter: LotsAdapter? = null
    /**
     * When true, the next centerMapIfNecessary call leaves the camera where it is and clears the
     * flag.
     */
    private var preventMapToRePosition = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lots)
        // The MapView must get each lifecycle call forwarded, and onCreate must come before
        // getMapAsync in prepareUI.
        mvMap?.onCreate(savedInstanceState)
        prepareUI()
    }

    public override fun onResume() {
        mvMap?.onResume()
        super.onResume()
    }

    public override fun onPause() {
        super.onPause()
        mvMap?.onPause()
    }

    public override fun onDestroy() {
        super.onDestroy()
        mvMap?.onDestroy()
    }

    public override fun onLowMemory() {
        super.onLowMemory()
        mvMap?.onLowMemory()
    }

    /**
     * Back works in steps: first it drops the selection and reframes the map, then it closes an
     * expanded search, and only then does it leave.
     */
    override fun onBackPressed() {
        if (selectedLot != null) {
            deselectLot()
            centerMapIfNecessary()
        } else {
            if (!(findViewById<View>(R.id.search) as SearchView).isIconified) {
                resetSearch()
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun resetSearch() {
        clearSearch()
        clearSearchText(this@LotsActivity)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return configureSearchMenu(this@LotsActivity, R.menu.menu_lot_search, menu) { clearSearch() }
    }

    private fun clearSearch() {
        presenter.showAlreadyPopulatedLots()
    }

    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
    }

    /**
     * Only search intents with a non-empty query are used; TextUtils.isEmpty is true for both null
     * and "", so the !! only runs on a real string.
     */
    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            if (!TextUtils.isEmpty(query)) {
                presenter.loadFilteredLot(query!!)
            }
        }
    }

    /**
     * Returns true only for the Up button, which finishes the activity; other items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Only the location request code is handled, and location is enabled only when the first
     * result is a grant.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableDeviceLocation()
                }
            }
        }
    }

    override fun createPresenter(): LotsPresenter {
        return LotsPresenter()
    }

    /**
     * Highlights and centers the lot in the map and list before opening the editor for its id.
     */
    override fun editButtonClicked(lot: Lot, v: View, layoutPosition: Int) {
        lotSelected(lot, v, layoutPosition)
        selectedLot = findFeatureLot(lot)
        startActivity(CreateLotActivity.newInstance(this@LotsActivity, lot.id))
    }

    /**
     * This only records the lot; OK asks the presenter to delete it, while Cancel runs the full
     * selection path.
     */
    override fun deleteButtonClicked(lot: Lot, v: View, layoutPosition: Int) {
        selectedLot = findFeatureLot(lot)
        AlertDialog.Builder(this@LotsActivity)
                .setMessage(getString(R.string.confirm_delete_lot, lot.name))
                .setPositiveButton(android.R.string.ok, { _, _ -> presenter.deleteLot(lot) })
                .setNegativeButton(R.string.action_cancel) { _, _ -> lotSelected(lot, v, layoutPosition) }
                .show()
    }

    /**
     * findFeatureLot compares by identity, so the lot must be the same object passed to
     * updateLots. If no match is found, the map is left alone, but the adapter still marks the
     * row.
     */
    override fun lotSelected(lot: Lot, view: View, layoutPosition: Int) {
        val feature = findFeatureLot(lot)
        selectLot(feature)
        centerMapInLot(feature)
        adapter!!.selectLot(layoutPosition)
    }

    /**
     * The adapter and layout manager are rebuilt on every call. An empty list shows the
     * placeholder and hides the map, the divider and the list.
     */
    override fun updateLots(lots: List<Lot>) {
        if (!lots.isEmpty()) {
            adapter = LotsAdapter(lots, this)
            recyclerLayoutManager = LinearLayoutManager(this)
            rvLots.layoutManager = recyclerLayoutManager
            rvLots.adapter = adapter
            addLayers(lots)
            centerMapIfNecessary()
            llEmptyLotContainer.hide(true)
            showViews()
        } else {
            llEmptyLotContainer.show()
            hideViews()
        }
    }

    private fun showViews() {
        mvMap?.show()
        glDivision.show()
        srlRefreshLots.show()
    }

    private fun hideViews() {
        mvMap?.hide(true)
        glDivision.hide(true)
        srlRefreshLots.hide(true)
    }

    private fun prepareUI() {
        srlRefreshLots?.isEnabled = false
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        mvMap?.getMapAsync { googleMap ->
            map = googleMap
            map!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            map!!.uiSettings.isMapToolbarEnabled = true
            // The lots are drawn on the map, so they are loaded once it is set. An empty filter
            // loads all lots.
            presenter.loadLots("")
            // When this returns false, location is enabled later, from onRequestPermissionsResult
            // with the same request code.
            if (PermissionUtils.requestPermission(this,
                            R.string.text_permission_location, Manifest.permission.ACCESS_FINE_LOCATION,
                            PERMISSIONS_REQUEST_LOCATION)) {
                enableDeviceLocation()
            }
        }
        bNewLot.setOnClickListener { _ -> startActivity(CreateLotActivity.newInstance(this@LotsActivity)) }
        tvBack.setOnClickListener { _ -> resetSearch() }
    }

    /**
     * Setting isMyLocationEnabled without the location permission throws SecurityException, so
     * this is only called after a grant.
     */
    @Throws(SecurityException::class)
    private fun enableDeviceLocation() {
        map!!.isMyLocationEnabled = true
        // A single fix is stored and nothing else is done with it; the camera moves to it only on
        // a later centerMapIfNecessary call.
        SmartLocation.with(this@LotsActivity).location().oneFix().start { location ->
            lastKnownLocation = location
        }
    }

    /**
     * Returns the first entry that holds this exact Lot instance, or null.
     */
    private fun findFeatureLot(lot: Lot): LotFeature? {
        (currentLots.filter { it.lot === lot }).forEach { return it }
        return null
    }

    private fun selectLot(lotFeature: LotFeature?) {
        if (lotFeature != null) {
            deselectLot()
            lotFeature.feature?.setPolygonStyle(GeoUtils.getPolygonStyleBlue())
            selectedLot = lotFeature
            showSelectedLot(lotFeature.lot)
        }
    }

    private fun deselectLot() {
        if (selectedLot != null) {
            selectedLot!!.feature?.setPolygonStyle(GeoUtils.getPolygonStyleGreen())
            selectedLot = null
        }
    }

    /**
     * When called from selectLot, selectedLot.lot is the same object as lot.
     */
    private fun showSelectedLot(lot: Lot) {
        selectedLot!!.lot.name = lot.name
    }

    private fun addLayers(lots: List<Lot>) {
        if (lotsLayer != null) {
            lotsLayer!!.removeLayerFromMap()
        }
        currentLots.clear()
        deselectLot()
        val features: MutableList<GeoJsonFeature> = arrayListOf()
        for (lot in lots) {
            try {
                // On a JSON error the lot is still added with a null feature, so positions in
                // currentLots stay equal to list rows.
                lotsLayer = GeoJsonLayer(map, JSONObject(lot.polygon.toString()))
                //Take the first feature only
                val feature = lotsLayer!!.features.iterator().next()
                feature.setPolygonStyle(GeoUtils.getPolygonStyleGreen())
                // The lot id is stored as text so that a tapped polygon can be traced back to its
                // lot in onFeatureClick.
                feature.setProperty(FEATURE_ID, lot.id.toString())
                features.add(feature)
                currentLots.add(LotFeature(lot, feature))
            } catch (e: JSONException) {
                e.printStackTrace()
                currentLots.add(LotFeature(lot, null))
            }
        }
        lotsLayer!!.removeFeature(lotsLayer!!.features.iterator().next())
        for (feature in features) {
            lotsLayer!!.addFeature(feature)
        }
        lotsLayer!!.setOnFeatureClickListener(object : Layer.OnFeatureClickListener {
            override fun onFeatureClick(feature: Feature) {
                val lotSelected = LotFeature.findLot(currentLots, feature.getProperty(FEATURE_ID).toInt())
                if (lotSelected != null) {
                    selectLot(lotSelected)
                    // indexOf gives the list row of the tapped lot, because currentLots follows
                    // list order; the row is scrolled to 20 px from the top.
                    recyclerLayoutManager?.scrollToPositionWithOffset(currentLots.indexOf(lotSelected), 20)
                }
            }
        })
        lotsLayer!!.addLayerToMap()
    }

    /**
     * Order: a pending skip flag wins, then all polygons are framed with 80 px padding, then the
     * last fix is shown at DEFAULT_ZOOM; with none of these the camera stays still.
     */
    private fun centerMapIfNecessary() {
        if (preventMapToRePosition) {
            preventMapToRePosition = false
            return
        }
        if (lotsLayer != null && lotsLayer!!.features.iterator().hasNext()) {
            val boundingBox = GoogleMapUtils.sharedInstance().getLatLngBoundingBox(lotsLayer)
            if (boundingBox != null) {
                map!!.animateCamera(CameraUpdateFactory.newLatLngBounds(boundingBox, 80))
            }
        } else if (lastKnownLocation != null) {
            map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lastKnownLocation!!.latitude, lastKnownLocation!!.longitude), DEFAULT_ZOOM))
        }
    }

    /**
     * Moves the camera to the center of the lot's coordinates at zoom 13, with a 90° bearing and a
     * 30° tilt.
     */
    private fun centerMapInLot(lotFeature: LotFeature?) {
        if (lotFeature != null) {
            val boundingBoxPoints = GoogleMapUtils.sharedInstance().getCoordinatesFromGeometry(lotFeature.feature?.geometry)
            val cameraPosition = CameraPosition.Builder()
                    .target(GeoUtils.getCenter(boundingBoxPoints))
                    .zoom(13.toFloat())
                    .bearing(90.toFloat())
                    .tilt(30.toFloat())
                    .build()
            map!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    companion object {
        private const val DEFAULT_ZOOM = 15f
        private const val FEATURE_ID = "feature_id"
        private const val PERMISSIONS_REQUEST_LOCATION = 100
    }
}
