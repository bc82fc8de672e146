/*
 * Holds the logic behind the lot detail screen: loading a stored lot, styling and framing its
 * polygon on the map, and saving the form as a new or updated lot. On attach it gets a
 * LotDetailViewModel scoped to the fragment and requests the client list for the autocomplete
 * field. Saving goes through SyncManager, which reports a result or a NetworkError through two
 * Consumer callbacks. Either way the progress indicator is hidden, and success also finishes the
 * activity.
 */
package com.cylerel.pla.ui.lots.detail

import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getMessageResIdForError
import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.base.Consumer
import com.cylerel.pla.managers.network.NetworkError
import com.cylerel.pla.mobilelab.utils.GeoUtils
import com.cylerel.pla.mobilelab.utils.GoogleMapUtils
import com.cylerel.pla.models.api.LotDto
import com.cylerel.pla.models.database.entities.Lot
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.gson.JsonObject
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer

import java.util.Collections

class LotDetailPresenter : LotDetailContract.Presenter() {
    private lateinit var viewModel: LotDetailViewModel

    public override fun attach(view: LotDetailContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)

        // The view is cast to Fragment, so the ViewModel is scoped to the fragment and survives
        // its recreation.
        viewModel = ViewModelProviders.of(view as Fragment).get(LotDetailViewModel::class.java)
        DataManager.getInstance().getClients(object : Consumer<MutableList<String>> {
            override fun accept(clients: MutableList<String>) {
                // The client list can arrive after the view is gone, so it is only delivered while
                // a view is attached.
                if (isViewAttached) {
                    // Removes every null entry, so for example ["A", null, "B"] becomes ["A", "B"]
                    // before it reaches the adapter.
                    clients.removeAll(Collections.singleton<String>(null))
                    (viewOrThrow as LotDetailContract.View).updateClients(clients)
                }
            }
        })
    }

    public override fun loadLot(lotId: Long?) {
        val localViewModel = viewModel

        // With no id, or with a lot already on the view, it goes straight to loadMap, which draws
        // the activity's polygon.
        if (lotId != null && viewOrThrow.lot == null) {
            // Observed with the view as lifecycle owner, so each non-null lot emitted while the
            // view is active fills the form again.
            localViewModel.getLot(lotId).observe(viewOrThrow, object : Observer<Lot> {
                override fun onChanged(lot: Lot?) {
                    if (isViewAttached && lot != null) {
                        viewOrThrow.populateLotInformation(lot)
                    }
                }
            })
        } else {
            viewOrThrow.loadMap()
        }
    }

    override fun drawPolygon(geoJsonLayer: GeoJsonLayer?): GeoJsonFeature? {
        // Only the first feature of the layer is styled and framed. With no features, next()
        // throws, and buildGeoLayer in the fragment logs the exception.
        val feature = geoJsonLayer?.features?.iterator()?.next()
        feature?.setPolygonStyle(GeoUtils.getPolygonStyleGreen())
        geoJsonLayer?.addLayerToMap()

        val mapWrapper = GoogleMapUtils.sharedInstance()
        val geometry = feature?.geometry
        val coordinates = mapWrapper.getCoordinatesFromGeometry(geometry)
        val bounds = GeoUtils.createLatLngBoundsBuilder(coordinates)
        // The bounds are built from every coordinate of the feature's geometry, with zero padding,
        // so the polygon fills the map.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0)

        val view = viewOrThrow
        view.moveCameraTo(cameraUpdate)

        return feature
    }

    override fun saveLot(name: String, client: String, area: String, polygon: JsonObject?) {
        val view = viewOrThrow
        view.showProgress(true)

        // Name, client and polygon are required and area is optional; if any required value is
        // missing, an error is shown and progress is hidden.
        if (name.isNotEmpty() && client.isNotEmpty() && polygon != null) {
            if (viewOrThrow.lot != null) {
                with(viewOrThrow.lot!!) {
                    this.name = name
                    this.client = client
                    this.polygon = polygon

                    // userArea only changes when the typed area differs from the stored hectares.
                    // For example, changing "2" to "3" sets it to "30000.0", while clearing the
                    // field sets it to the lot's own area.
                    if (!TextUtils.equals(this.hectares, area)) {
                        this.userArea = if (area.isBlank()) this.area else getM2FromHectares(area)
                    }
                }
                SyncManager.getInstance().updateLot(viewOrThrow.lot!!, Consumer<Lot> {
                    viewOrThrow.showProgress(false)
                    viewOrThrow.finishActivity()
                }, Consumer<NetworkError> {
                    viewOrThrow.showProgress(false)
                    viewOrThrow.showError(getMessageResIdForError(it))
                })
            } else {
                // A new lot is sent as a LotDto, whose polygon field is named polygons.
                val lot = LotDto()
                lot.name = name
                lot.client = client
                lot.polygons = polygon
                // An empty field leaves userArea unset; whitespace-only text passes this check but
                // gets null from getM2FromHectares.
                if (area.isNotEmpty()) {
                    lot.userArea = getM2FromHectares(area)
                }

                SyncManager.getInstance().insertLot(lot, Consumer<Lot> {
                    viewOrThrow.showProgress(false)
                    viewOrThrow.finishActivity()
                }, Consumer<NetworkError> {
                    viewOrThrow.showProgress(false)
                    viewOrThrow.showError(getMessageResIdForError(it))
                })
            }
        } else {
            viewOrThrow.showError(R.string.error_create_lot)
            viewOrThrow.showProgress(false)
        }
    }

    /**
     * Converts hectares to square metres; one hectare is 10000 m², so "2.5" becomes "25000.0".
     * Blank input gives null. Text that is not a number also gives null.
     */
    private fun getM2FromHectares(hectares: String): String? {
        return if (hectares.isBlank()) {
            null
        } else {
            hectares.toFloatOrNull()?.let { (it * 10000.0f).toString() }
        }
    }
}
