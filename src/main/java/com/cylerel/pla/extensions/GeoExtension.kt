/*
 * Map helpers for distances between coordinates, camera placement, and showing or removing a
 * GeoJSON polygon layer. drawPolygon returns the feature it styled so the caller can later pass it
 * to clear.
 */
package com.cylerel.pla.extensions

import android.location.Location
import com.cylerel.pla.mobilelab.utils.GeoUtils
import com.cylerel.pla.mobilelab.utils.GoogleMapUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer

/**
 * ZOOM is the zoom level used for a single point; PADDING is the pixel margin kept around fitted
 * bounds.
 */
private const val ZOOM = 8F
private const val PADDING = 80

/**
 * Returns kilometres, since Location.distanceTo measures metres. A null target yields
 * Int.MAX_VALUE as a float, so it sorts after every real distance. The lambda parameter named from
 * holds the target.
 */
fun LatLng.distanceTo(to: LatLng?) =
        to?.let { from ->
            val fromLocation = Location("from").apply {
                latitude = this@distanceTo.latitude
                longitude = this@distanceTo.longitude
            }

            val toLocation = Location("to").apply {
                latitude = from.latitude
                longitude = from.longitude
            }

            fromLocation.distanceTo(toLocation) / 1000
        } ?: Int.MAX_VALUE.toFloat()

fun GoogleMap.centerCamera(location: LatLng) =
        this.animateCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM))

fun GoogleMap.centerCamera(bound: LatLngBounds) =
        this.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, PADDING))

/**
 * Does nothing for a null location; otherwise animates to zoom 15, facing east (bearing 90) and
 * tilted 30 degrees.
 */
fun GoogleMap.centerCameraWithTilt(location: LatLng?) {
    location?.let {
        val cameraPosition = CameraPosition.Builder()
                .target(it)
                .zoom(15f)
                .bearing(90f)
                .tilt(30f)
                .build()

        animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }
}

/**
 * Only the first feature is styled and framed, and an empty layer makes next() throw
 * NoSuchElementException. The camera jumps without animation and with zero padding.
 */
fun GeoJsonLayer.drawPolygon(googleMap: GoogleMap) =
        this.features.iterator().next().let {
            it.polygonStyle = GeoUtils.getPolygonStyleGreen()
            this.addLayerToMap()

            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    GeoUtils.getBounds(GoogleMapUtils.sharedInstance()
                            .getCoordinatesFromGeometry(it.geometry)), 0))

            return@let it
        }

fun GeoJsonLayer.clear(feature: GeoJsonFeature) {
    this.removeFeature(feature)
    this.removeLayerFromMap()
}
