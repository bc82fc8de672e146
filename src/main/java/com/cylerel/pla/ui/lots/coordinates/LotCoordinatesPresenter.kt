/*
 * Keeps the marker positions the user places on the map and turns them into a polygon, both as a
 * styled layer feature and as GeoJSON text. Search input is either parsed as a "lat,lng" pair,
 * which moves the camera, or treated as text. Text is first matched against locally cached
 * addresses and then passed to the platform Geocoder on a worker thread, pushing results to the
 * view twice. attach must run before any search because it creates the Geocoder. Markers are added
 * or dragged first, then drawPolygon or getPolygon reads them in the order they were added.
 */
package com.cylerel.pla.ui.lots.coordinates

import android.location.Address
import android.location.Geocoder
import androidx.lifecycle.Lifecycle
import com.cylerel.pla.R
import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.base.Consumer
import com.cylerel.pla.mobilelab.utils.GeoUtils
import com.cylerel.pla.mobilelab.utils.GoogleMapUtils
import com.cylerel.pla.models.database.entities.CachedAddress
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonPolygon
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle
import java.io.IOException

class LotCoordinatesPresenter : LotCoordinatesContract.Presenter() {

    /**
     * Created in attach from the view's context and read only by the worker thread in
     * getLocationsFromAddress.
     */
    private lateinit var coder: Geocoder
    /**
     * Keyed by map marker id so a drag updates the same entry; mutableMapOf keeps insertion order,
     * which becomes the polygon's vertex order.
     */
    private val markers: MutableMap<String, LatLng> = mutableMapOf()

    var polygon: JsonObject? = null

    override fun attach(view: LotCoordinatesContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        coder = Geocoder(getViewOrThrow().getContext())
    }

    /*Methods*/
    internal override fun getPolygon(): JsonObject {

        // Copy so the closing point below is not written into markers; list[0] needs at least one
        // marker.
        val list = ArrayList(markers.values)

        val sb = StringBuilder()
        // Close the ring by repeating the first point
        list.add(LatLng(list[0].latitude, list[0].longitude))

        // GeoJSON wants longitude first: markers (1,2) and (3,4) give "[2.0, 1.0], [4.0, 3.0],
        // [2.0, 1.0]".
        for (i in list.indices) {
            val latLng = list[i]
            sb.append("[")
                .append(latLng.longitude).append(", ")
                .append(latLng.latitude)
                .append("]")
            sb.apply {
                if (i < list.size - 1) {
                    append(", ")
                }
            }
        }
        // One ring inside one polygon inside a MultiPolygon, hence the triple brackets.
        val json = "{\"type\":\"MultiPolygon\",\"coordinates\":[[[" + sb + "]]]}"
        return JsonParser().parse(json).asJsonObject
    }

    internal override fun addToCache(address: Address) {
        val cachedAddress = CachedAddress.fromAddress(address)
        DataManager.getInstance().addCachedAddress(cachedAddress)
    }

    fun getLocationsFromCache(searchString: String) {
        DataManager.getInstance()
            .getCachedAddressesByTerm(searchString, object : Consumer<List<CachedAddress>> {
                override fun accept(result: List<CachedAddress>) {
                    getLocationsFromAddress(CachedAddress.toAddresses(result), searchString)
                }
            })
    }

    internal override fun processSearchInput(input: String) {
        // "45.5,-73.6" splits into two parts; a trailing comma yields an empty last part that is
        // dropped.
        val coordinates = input.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Only exactly two numeric parts count as coordinates; anything else becomes a text
        // search.
        if (coordinates.size == 2 && areCoordinates(coordinates)) {
            val lat = coordinates[0].toDouble()
            val lng = coordinates[1].toDouble()

            val latLng = LatLng(lat, lng)
            getViewOrThrow().moveCameraTo(latLng, true)

        } else {
            getLocationsFromCache(input)
        }
    }


    /**
     * Both parts must parse as doubles; the first NumberFormatException means it is not a
     * coordinate pair.
     */
    private fun areCoordinates(coordinates: Array<String>?): Boolean {
        return try {
            coordinates?.get(0)?.toDouble()
            coordinates?.get(1)?.toDouble()
            true
        } catch (exc: NumberFormatException) {
            false
        }
    }

    /**
     * The view first gets the cached matches; up to five geocoder matches are then appended and
     * the combined list is sent again.
     */
    private fun getLocationsFromAddress(addresses: MutableList<Address>, strAddress: String) {
        (getViewOrThrow() as LotCoordinatesContract.View).updateAddresses(addresses)
        // Commas are replaced with spaces before geocoding.
        val strAddressNew = strAddress.replace(",", " ")
        val thread = Thread(object : Runnable {
            override fun run() {
                try {
                    // getFromLocationName blocks on a lookup, which is why it runs off the calling
                    // thread.
                    addresses.addAll(coder.getFromLocationName(strAddressNew, 5))
                        (getViewOrThrow() as LotCoordinatesContract.View).updateAddresses(addresses)
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    // The view may be gone once the screen is left; the results are dropped.
                    e.printStackTrace()
                }
            }
        })
        thread.start()
    }

    internal override fun handleInput(input: CharSequence) {
        // Empty input skips the search but still hides the clear button.
        if (input.isNotEmpty()) getLocationsFromCache(input.toString())
        getViewOrThrow().showClearInput(input.isNotEmpty())
    }

    internal override fun addMarker(location: LatLng) {
        if (getViewOrThrow().canAddMarker()) {
            // A location equal to an existing marker's is ignored, so a repeated tap adds no
            // duplicate vertex.
            if (!markers.containsValue(location)) {
                val marker = getViewOrThrow().buildMarker(
                    MarkerOptions().position(location)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                        .draggable(true)
                )
                markers[marker.id] = location
            }
        }
    }

    internal override fun moveMarker(marker: Marker) {
        val location = marker.position
        // Overwrites the entry under the same id, so the vertex keeps its place in the order.
        markers[marker.id] = location
        getViewOrThrow().moveCameraTo(location)
    }

    /**
     * Empties only the presenter's map and resets the draw icon; it does not touch markers already
     * on the view.
     */
    internal override fun clearMarkers() {
        markers.clear()
        getViewOrThrow().setDrawButtonIcon(R.mipmap.ic_baseline_format_paint_black_24)
    }

    internal override fun drawPolygon(geoJsonLayer: GeoJsonLayer?): GeoJsonFeature? {
        var feature: GeoJsonFeature? = null
        // Fewer than three points cannot enclose an area, so an error is shown and null returned;
        // a null layer shows a different error.
        if (markers.size < 3) getViewOrThrow().showError(R.string.add_points_instruction)
        else if (geoJsonLayer != null) {
                // The pin markers are removed from the view before the filled shape replaces them.
                getViewOrThrow().clearMarkers()

                val listCoordinates = ArrayList(markers.values)

                val coords: MutableList<MutableList<LatLng>> = mutableListOf()
                // A single outer ring; unlike getPolygon, the first point is not repeated here.
                coords.add(listCoordinates)

                val geometry = GeoJsonPolygon(coords)

                feature = GeoJsonFeature(geometry, null, null, null)

                val polygonStyle = GeoJsonPolygonStyle()
                // The hex literal exceeds Int range, so Kotlin types it as Long and toInt wraps it
                // to the ARGB int.
                polygonStyle.fillColor = 0x9964DD17.toInt()
                polygonStyle.strokeWidth = 0f

                feature.polygonStyle = polygonStyle
                geoJsonLayer.addFeature(feature)
                geoJsonLayer.addLayerToMap()
                // Switches the draw button to its done icon; clearMarkers restores the paint icon.
                getViewOrThrow().setDrawButtonIcon(R.mipmap.ic_baseline_done_black_24)
            }
            else getViewOrThrow().showError(R.string.error_lot_draw)
        return feature
    }

    internal override fun getCoordinatesFor(geoJsonLayer: GeoJsonLayer?): LatLng {
        // Only the first feature is used; a layer with no features makes next() throw
        // NoSuchElementException.
        val feature = geoJsonLayer?.features?.iterator()?.next()
        feature?.setPolygonStyle(GeoUtils.getPolygonStyleGreen())
        geoJsonLayer?.addLayerToMap()
        // Returns the first coordinate of that feature's geometry.
        return GoogleMapUtils.sharedInstance().getCoordinatesFromGeometry(feature?.geometry)[0]
    }
}
