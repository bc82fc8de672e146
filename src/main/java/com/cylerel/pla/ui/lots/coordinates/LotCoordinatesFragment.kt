/*
 * A screen where the user searches addresses, places markers on a Google map by tapping or
 * dragging, and turns them into a polygon that is handed back to the hosting CreateLotActivity.
 * Search text goes from the edit field to the presenter, which reports back through
 * updateAddresses, buildMarker, moveCameraTo, setDrawButtonIcon and showClearInput. The map
 * arrives later, in onMapReady, which builds the GeoJsonLayer and installs the map listeners. Most
 * callbacks dereference map with !!, so they rely on onMapReady having run first. The draw button
 * works in two stages, tracked by polygonFeature: the first press draws the polygon, and the
 * second sends it to the activity and leaves the screen.
 */
package com.cylerel.pla.ui.lots.coordinates

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.exceptions.InitializationException
import com.cylerel.pla.mobilelab.utils.PermissionUtils
import com.cylerel.pla.mobilelab.utils.ui.UiUtils
import com.cylerel.pla.ui.lots.create.CreateLotActivity
import com.cylerel.pla.ui.lots.detail.AddressesAdapter
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer

import java.util.Locale

import org.json.JSONObject

import timber.log.Timber

/**
 * Pantalla de coordenadas del lote: búsqueda de direcciones y trazado del polígono sobre el mapa.
 * Para un lote nuevo el [GeoJsonLayer] se inicializa con un geojson vacío; de lo contrario se
 * construye a partir del polígono guardado en el lote.
 */
class LotCoordinatesFragment : LotCoordinatesContract.View(), OnMapReadyCallback,
  AddressesAdapter.AddressClickListener {

  /**
   * Created in prepareUI and used only by getAndCenterUserLocation to read the last known
   * location.
   */
  private var fusedLocationClient: FusedLocationProviderClient? = null
  /**
   * Read once in prepareUI. It decides whether the location button can ever show and whether the
   * map's own location layer is enabled.
   */
  private var hasLocationPermission: Boolean = false
  /**
   * True only when the fragment is created fresh, not restored from saved state, so a restored
   * fragment does not move the camera again.
   */
  private var shouldCenterToLocation: Boolean = true

  private var map: GoogleMap? = null
  private var lastKnownLocation: Location? = null
  /**
   * This same list instance is given to AddressesAdapter. It is changed in place and the adapter
   * is notified, so the reference must never be replaced.
   */
  private val addresses = mutableListOf<Address>()

  private var geoJsonLayer: GeoJsonLayer? = null
  /**
   * Null while the user is still placing markers and set after the first draw press. canAddMarker,
   * fabDraw and clear all branch on it.
   */
  private var polygonFeature: GeoJsonFeature? = null

  private var activity: CreateLotActivity? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View? {
    setHasOptionsMenu(true)
    this.shouldCenterToLocation = savedInstanceState == null
    return inflater.inflate(R.layout.fragment_lot_coordinates, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    prepareUI()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The fragment later reads lotId and polygon from the host and calls updatePolygons on it, so
    // any other host is rejected at attach time.
    if (context !is CreateLotActivity) {
      throw InitializationException("The activity must be CreateLotActivity")
    }
    this.activity = context
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_lot_coordinates, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
    R.id.action_clear -> {
      clear()
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  override fun createPresenter(): LotCoordinatesContract.Presenter = LotCoordinatesPresenter()

  private fun prepareUI() {
    // The cast assumes the layout holds a SupportMapFragment with id map. getMapAsync calls
    // onMapReady once the map is ready.
    val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    mapFragment.getMapAsync(this)

    this.hasLocationPermission = PermissionUtils.hasPermission(this.activity,
      Manifest.permission.ACCESS_FINE_LOCATION)
    this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

    val rvLocations = requireView().findViewById<RecyclerView>(R.id.rvLocations)
    rvLocations.layoutManager = LinearLayoutManager(activity)
    rvLocations.adapter = AddressesAdapter(addresses, this)

    requireView().findViewById<AppCompatEditText>(R.id.etSearch).apply {
      // Returning false lets the keyboard's default handling continue after a search action.
      setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
          EditorInfo.IME_ACTION_SEARCH -> {
            requireView().findViewById<AppCompatEditText>(R.id.etSearch).clearFocus()
            requireView().findViewById<AppCompatEditText>(R.id.etSearch).text.toString().run {
              // Only non-empty text is sent, so pressing search on an empty field does nothing.
              // Text made only of spaces still counts as non-empty.
              if (length > 0) {
                presenter.processSearchInput(this)
              }
            }
          }
        }
        false
      }
    }

    requireView().findViewById<AppCompatEditText>(R.id.etSearch).apply {
      addTextChangedListener(object : TextWatcher {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
          // Every change reaches the presenter, including the programmatic setText calls in
          // clearResults and onMarkerDrag.
          presenter.handleInput(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
          // Free to implement
        }

        override fun afterTextChanged(s: Editable) {
          // Free to implement
        }
      })
    }

    requireView().findViewById<AppCompatEditText>(R.id.etSearch).apply {
      // Focus switches search mode. With focus, the results card shows and the draw and location
      // buttons hide; losing focus reverses this and hides the keyboard.
      onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        requireView().findViewById<ImageView>(R.id.ivArrow).setImageResource(if (hasFocus) {
          R.mipmap.ic_arrow_back_black_24dp
        } else {
          R.mipmap.ic_search_black_24dp
        })
        requireView().findViewById<CardView>(R.id.cvResults).visibility =
          if (hasFocus) View.VISIBLE else View.GONE
        requireView().findViewById<FloatingActionButton>(R.id.fabDraw).visibility =
          if (hasFocus) View.GONE else View.VISIBLE
        showUserLocation(!hasFocus)
        if (!hasFocus) {
          UiUtils.hideSoftKeyboard(requireView().findViewById<AppCompatEditText>(R.id.etSearch))
        }
      }
    }

    // The back arrow leaves search mode by clearing focus, then empties the query and the results.
    requireView().findViewById<ImageView>(R.id.ivArrow).setOnClickListener {
      requireView().findViewById<AppCompatEditText>(R.id.etSearch).clearFocus()
      clearResults()
    }

    requireView().findViewById<FloatingActionButton>(R.id.fabLocation).setOnClickListener {
      getAndCenterUserLocation()
    }

    requireView().findViewById<ImageView>(R.id.ivClear).setOnClickListener {
      clearResults()
    }

    requireView().findViewById<FloatingActionButton>(R.id.fabDraw).setOnClickListener {
      // On the first press the presenter draws the polygon into geoJsonLayer, which may be null if
      // building the layer failed. A non-null result moves the button to its second stage.
      if (polygonFeature == null) {
        polygonFeature = presenter.drawPolygon(geoJsonLayer)
      } else {
        // On the second press the presenter's polygon goes to the activity, and the screen is
        // popped with onBackPressed.
        activity!!.updatePolygons(presenter.getPolygon())
        activity!!.onBackPressed()
      }
    }
  }

  override fun setDrawButtonIcon(@DrawableRes resource: Int) {
    requireView().findViewById<FloatingActionButton>(R.id.fabDraw).setImageResource(resource)
  }

  override fun clearMarkers() {
    // GoogleMap.clear removes every marker and shape on the map, including any drawn GeoJSON
    // features.
    map!!.clear()
  }

  private fun clearResults() {
    // Setting null text fires onTextChanged, so the presenter also sees the cleared query.
    requireView().findViewById<AppCompatEditText>(R.id.etSearch).setText(null)
    addresses.clear()
    // The empty-state text is shown because the list was just emptied.
    requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
    requireView().findViewById<RecyclerView>(R.id.rvLocations).adapter!!.notifyDataSetChanged()
  }

  private fun addMarkerAndCenter(location: LatLng) {
    this.map!!.animateCamera(CameraUpdateFactory.newLatLng(location))
    presenter.addMarker(location)
  }

  private fun showUserLocation(show: Boolean) {
    if (this.hasLocationPermission) {
      requireView().findViewById<FloatingActionButton>(R.id.fabLocation).visibility =
        if (show) View.VISIBLE else View.GONE
    }
  }

  @SuppressLint("MissingPermission")
  override fun onMapReady(googleMap: GoogleMap) {
    this.map = googleMap
    this.map!!.mapType = GoogleMap.MAP_TYPE_HYBRID
    this.map!!.uiSettings.apply {
      isZoomControlsEnabled = false
      isCompassEnabled = true
      isScrollGesturesEnabled = true
      isZoomGesturesEnabled = true
      isTiltGesturesEnabled = true
      isRotateGesturesEnabled = true
      isMyLocationButtonEnabled = false
    }
    // A host with no lotId means a new lot: the layer starts empty and the camera may go to the
    // user.
    val needToAddPolygon = activity!!.lotId == null
    // If building the layer fails it stays null and drawing receives a null layer.
    this.geoJsonLayer = createGeoJsonLayer(needToAddPolygon)
    this.map!!.apply {

      // Posted: the layer's marker manager takes the map's marker listeners in a task it posted
      // when built, and the corners' drag listener must come after that.
      requireView().post { setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
        override fun onMarkerDrag(marker: Marker?) {
          // The position is written as "lat,lng" with Locale.US so the decimal separator is always
          // a dot. For example 1.5 and 2.25 give "1.500000,2.250000". The cursor is then moved to
          // the end of the text.
          val lat = marker!!.position.latitude
          val lng = marker.position.longitude
          requireView().findViewById<AppCompatEditText>(R.id.etSearch).setText(
            String.format(Locale.US, "%f,%f", lat, lng))
          requireView().findViewById<AppCompatEditText>(R.id.etSearch).setSelection(
            requireView().findViewById<AppCompatEditText>(R.id.etSearch).text!!.length)
        }

        override fun onMarkerDragEnd(marker: Marker?) {
          // Only the final position, when the drag ends, is passed to the presenter.
          presenter.moveMarker(marker!!)
        }

        override fun onMarkerDragStart(marker: Marker?) {
          // Free to implement
        }

      }) }
      // The lambda parameter named lng is the whole tapped LatLng.
      setOnMapClickListener { lng -> addMarkerAndCenter(lng) }
    }

    if (this.hasLocationPermission) {
      this.map!!.isMyLocationEnabled = true
      // With permission, a fresh screen for a new lot centres on the device's last location.
      if (this.shouldCenterToLocation && needToAddPolygon) {
        getAndCenterUserLocation()
      }
    } else {
      requireView().findViewById<FloatingActionButton>(R.id.fabLocation).visibility = View.GONE
      // Without permission the location button is hidden, and a fresh new-lot screen goes to
      // DEFAULT_LOCATION at DEFAULT_ZOOM.
      if (this.shouldCenterToLocation && needToAddPolygon) {
        this.map!!.animateCamera(
          CameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, DEFAULT_ZOOM.toFloat()))
      }
    }
    if (!needToAddPolygon) {
      // For an existing lot the camera goes to coordinates the presenter derives from the layer,
      // with no marker added.
      moveCameraTo(presenter.getCoordinatesFor(geoJsonLayer), false)
    }
  }

  @SuppressLint("MissingPermission")
  private fun getAndCenterUserLocation() {
    // The listener is bound to the activity's lifecycle. lastLocation can succeed with null when
    // no fix is known, and then the camera stays where it is.
    this.fusedLocationClient!!.lastLocation.addOnSuccessListener(this.activity!!,
      object : OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
          if (location != null) {
            lastKnownLocation = location
            val currentLocation = LatLng(lastKnownLocation!!.latitude, lastKnownLocation!!.longitude)
            this@LotCoordinatesFragment.map!!.animateCamera(
              CameraUpdateFactory.newLatLngZoom(currentLocation,
                DEFAULT_ZOOM.toFloat()))
          }
        }
      })

  }

  /**
   * Any exception while building the layer is logged and turned into null.
   */
  private fun createGeoJsonLayer(isNewLot: Boolean): GeoJsonLayer? = try {
    when {
      isNewLot -> GeoJsonLayer(this.map, R.raw.emptygeojson, context!!)
      else -> GeoJsonLayer(this.map, JSONObject(activity!!.polygon.toString()))
    }
  } catch (e: Exception) {
    Timber.e(e)
    null
  }

  override fun onClick(address: Address) {
    // Clearing focus ends search mode through the focus listener.
    requireView().findViewById<AppCompatEditText>(R.id.etSearch).apply { clearFocus() }
    presenter.addToCache(address)
    // The chosen address is cached by the presenter, and the camera flies to it at zoom 13 with
    // tilt 30, without adding a marker.
    moveCameraTo(LatLng(address.latitude, address.longitude), false)
  }

  override fun updateAddresses(addresses: List<Address>) {
    // The list is swapped and the views updated on the UI thread, so this may be called from a
    // background search callback.
    this.activity!!.runOnUiThread {
      this.addresses.clear()
      this.addresses.addAll(addresses)
      requireView().findViewById<TextView>(R.id.tvEmpty).visibility =
        if (addresses.isEmpty()) View.VISIBLE else View.GONE
      requireView().findViewById<RecyclerView>(R.id.rvLocations).adapter!!.notifyDataSetChanged()
    }
  }

  /**
   * Lets the presenter create markers on the map it does not hold.
   */
  override fun buildMarker(options: MarkerOptions): Marker = this.map!!.addMarker(options)
  /**
   * Pans without changing zoom or tilt, unlike the two-argument overload below.
   */
  override fun moveCameraTo(location: LatLng) {
    this.map!!.animateCamera(CameraUpdateFactory.newLatLng(location))
  }

  override fun moveCameraTo(location: LatLng, addMarker: Boolean) {
    val cameraPosition = CameraPosition.Builder().target(location).zoom(13f).tilt(30f).build()
    this.map!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    if (addMarker) {
      presenter.addMarker(location)
    }
  }

  /**
   * Markers can be added only before the polygon has been drawn.
   */
  override fun canAddMarker(): Boolean = this.polygonFeature == null

  override fun showClearInput(show: Boolean) {
    requireView().findViewById<ImageView>(R.id.ivClear).visibility =
      if (show) View.VISIBLE else View.GONE
  }

  /**
   * Resets the whole screen: map contents, the address list and the presenter's markers.
   */
  private fun clear() {
    map!!.clear()
    addresses.clear()
    presenter.clearMarkers()
    if (polygonFeature != null) {
      // Removing the drawn feature and resetting polygonFeature sends the draw button back to its
      // first stage.
      geoJsonLayer!!.removeFeature(polygonFeature!!)
      geoJsonLayer!!.removeLayerFromMap()
      polygonFeature = null
    }
  }

  companion object {

    /**
     * Stored as an Int and converted to a float where a camera update needs it.
     */
    private const val DEFAULT_ZOOM = 10
    /**
     * Camera target used only when location permission is missing on a fresh new-lot screen.
     */
    private val DEFAULT_LOCATION = LatLng(-31.63333, -60.7)

    internal fun newInstance() = LotCoordinatesFragment()
  }
}
