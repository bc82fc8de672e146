/*
 * Defines the two halves of a view–presenter pair for placing map markers, searching locations and
 * turning the markers into a lot polygon. The View, a fragment, owns the map and address list and
 * only renders what it is told. The Presenter holds marker state and decides when the view clears
 * markers, moves the camera, shows search results or swaps the draw button icon. Each side is
 * typed against the other through the base classes' generic parameters.
 */
package com.cylerel.pla.ui.lots.coordinates

import android.location.Address
import androidx.annotation.DrawableRes
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonObject
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer

interface LotCoordinatesContract {

    abstract class View : BaseFragment<View, Presenter>() {
        internal abstract fun clearMarkers()
        internal abstract fun buildMarker(options: MarkerOptions): Marker
        internal abstract fun moveCameraTo(location: LatLng)
        /**
         * When addMarker is true the view is expected to also drop a marker at the target, as used
         * for typed coordinates.
         */
        internal abstract fun moveCameraTo(location: LatLng, addMarker: Boolean)
        /**
         * Gate checked by the presenter before it builds any new marker.
         */
        internal abstract fun canAddMarker(): Boolean
        internal abstract fun updateAddresses(addresses: List<Address>)
        internal abstract fun showClearInput(show: Boolean)
        internal abstract fun setDrawButtonIcon(@DrawableRes resource: Int)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
        /**
         * Returns the current markers as a GeoJSON object; needs at least one marker.
         */
        internal abstract fun getPolygon(): JsonObject
        internal abstract fun addToCache(address: Address)
        internal abstract fun processSearchInput(input: String)
        internal abstract fun handleInput(input: CharSequence)
        internal abstract fun addMarker(location: LatLng)
        internal abstract fun moveMarker(marker: Marker)
        internal abstract fun clearMarkers()
        /**
         * Returns the feature added to the layer, or null when drawing was refused.
         */
        internal abstract fun drawPolygon(geoJsonLayer: GeoJsonLayer?): GeoJsonFeature?
        internal abstract fun getCoordinatesFor(geoJsonLayer: GeoJsonLayer?): LatLng
    }
}
