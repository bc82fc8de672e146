/*
 * Shows a form and a map for creating or editing a lot, and passes user actions to a
 * LotDetailPresenter; it only works hosted in CreateLotActivity. When the view is created it
 * either loads the map at once for a new lot, or asks the presenter to load the stored lot, which
 * calls back populateLotInformation to fill the fields and load the map with that lot's polygon.
 * The polygon lives on the activity: loadMap writes it there, then draws it as a GeoJSON layer or,
 * without one, centres the camera on the last known location. Tapping the map removes the drawn
 * layer and switches the activity to its coordinates screen, and the save menu item sends the
 * field texts and the activity's polygon to the presenter.
 */
package com.cylerel.pla.ui.lots.detail

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import com.cylerel.pla.R
import com.cylerel.pla.exceptions.InitializationException
import com.cylerel.pla.mobilelab.utils.PermissionUtils
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.ui.lots.create.CreateLotActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer

import org.json.JSONObject

import timber.log.Timber

class LotDetailFragment : LotDetailContract.View() {
    override var lot: Lot? = null
    private var mapFragment: SupportMapFragment? = null
    private var map: GoogleMap? = null
    private var activity: CreateLotActivity? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * The drawn feature and the layer that holds it; clearGeoLayer treats a non-null feature as
     * the sign that a layer is on the map.
     */
    private var feature: GeoJsonFeature? = null
    private var geoJsonLayer: GeoJsonLayer? = null

    /**
     * Removes the drawn polygon when the view goes away so a later view starts with feature reset
     * to null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearGeoLayer()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this flag onCreateOptionsMenu is never called and the save action does not
        // appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_lot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment reads polygon and lotId from this activity and asks it to switch screens,
        // so any other host fails at attach time.
        when (context) {
            is CreateLotActivity -> {
                activity = context
            }
            else -> throw InitializationException("The activity must be CreateLotActivity")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_lot, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                // Fields are read at save time; area stays as hectares text, and the presenter
                // converts it.
                val name = requireView().findViewById<TextInputEditText>(R.id.etName).text.toString()
                val client = requireView().findViewById<AutoCompleteTextView>(R.id.etClient).text.toString()
                val area = requireView().findViewById<TextInputEditText>(R.id.etArea).text.toString()
                presenter.saveLot(name, client, area, activity?.polygon)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun createPresenter(): LotDetailContract.Presenter {
        return LotDetailPresenter()
    }

    override fun loadMap() {
        // Uses whatever polygon the activity currently holds, for example one set on the
        // coordinates screen.
        loadMap(activity!!.polygon)
    }

    override fun loadMap(polygon: JsonObject?) {
        // Writes the polygon back to the activity before the map is ready, so the activity holds
        // the same polygon that gets drawn, including null.
        activity!!.updatePolygons(polygon)

        mapFragment!!.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map: GoogleMap) {
                this@LotDetailFragment.map = map
                // A tap anywhere on the map removes the layer first, then opens the coordinates
                // screen with the flag set to true.
                map.setOnMapClickListener {
                    clearGeoLayer()
                    activity!!.loadCurrentFragment(CreateLotActivity.TAG_COORDINATES, true)
                }

                val uiSettings = map.uiSettings
                uiSettings.isMapToolbarEnabled = false

                // The my-location layer and the last-location fallback below both need fine
                // location permission.
                val hasLocationPermission = PermissionUtils.hasPermission(activity, ACCESS_FINE_LOCATION)
                if (hasLocationPermission) {
                    map.isMyLocationEnabled = true
                }

                // A polygon takes priority: drawPolygon frames the camera on it. Otherwise the
                // camera moves to the last known location at zoom 10; if no location is cached,
                // the camera is left where it is.
                if (polygon != null) {
                    buildGeoLayer(polygon)
                } else if (hasLocationPermission) {
                    fusedLocationClient!!.lastLocation.addOnSuccessListener(
                        activity!!, object : OnSuccessListener<Location> {
                            override fun onSuccess(location: Location?) {
                                if (location != null) {
                                    val lng = LatLng(location.latitude, location.longitude)
                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, DEFAULT_ZOOM.toFloat()))
                                }
                            }
                        })
                }
            }
        })
    }

    /**
     * Null means a new lot is being created, and prepareUI then skips the presenter load.
     */
    override val lotId: Long?
        get() = activity?.lotId

    override fun updateClients(clients: List<String>) {
        // Posted to the UI thread so the adapter is set there, whatever thread delivers the list.
        activity!!.runOnUiThread {
            val adapter = ArrayAdapter(context!!, android.R.layout.simple_dropdown_item_1line, clients)
            requireView().findViewById<AutoCompleteTextView>(R.id.etClient).setAdapter(adapter)
        }
    }

    override fun populateLotInformation(lot: Lot) {
        // Keeping the lot makes saveLot update it instead of inserting a new one, and makes
        // loadLot skip reloading.
        this.lot = lot
        requireView().findViewById<TextInputEditText>(R.id.etName).setText(lot.name)
        requireView().findViewById<AutoCompleteTextView>(R.id.etClient).setText(lot.client)
        // The area field shows lot.hectares; saveLot compares the typed text against the same
        // value to tell whether the user changed the area.
        requireView().findViewById<TextInputEditText>(R.id.etArea).setText(lot.hectares)
        loadMap(lot.polygon)
        setTitle(R.string.edit_lot_title)
    }

    internal fun setTitle(titleResId: Int) {
        getActivity()!!.setTitle(titleResId)
    }

    override fun finishActivity() {
        activity?.finish()
    }

    internal fun finish() {
        activity!!.finish()
    }

    override fun moveCameraTo(cameraUpdate: CameraUpdate) {
        map!!.moveCamera(cameraUpdate)
    }

    private fun prepareUI() {
        // The map is a child fragment from the layout and must be found before any loadMap call,
        // which follows directly or after the presenter loads the lot.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

        if (lotId == null) {
            loadMap()
        } else {
            presenter.loadLot(lotId)
        }
    }

    private fun buildGeoLayer(polygon: JsonObject) {
        try {
            // GeoJsonLayer takes an org.json JSONObject, so the Gson object goes through its
            // string form. Any failure here or in drawPolygon is logged, and the map is left
            // without a layer.
            geoJsonLayer = GeoJsonLayer(map, JSONObject(polygon.toString()))
            feature = presenter.drawPolygon(geoJsonLayer)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun clearGeoLayer() {
        // Only acts when a feature was drawn, so calling it twice or before any drawing does
        // nothing.
        if (feature != null) {
            geoJsonLayer!!.removeFeature(feature!!)
            geoJsonLayer!!.removeLayerFromMap()
            feature = null
        }
    }

    companion object {
        /**
         * Zoom level used when centring on the user's last location.
         */
        private const val DEFAULT_ZOOM = 10

        internal fun newInstance(): LotDetailFragment {
            return LotDetailFragment()
        }
    }
}
