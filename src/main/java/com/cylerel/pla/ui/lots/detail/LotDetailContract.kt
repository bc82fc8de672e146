/*
 * Declares what the lot detail fragment and its presenter supply to each other. The view exposes
 * the lot and its id, fills clients, lot fields, map and camera, and can close the activity. The
 * presenter loads a lot by possibly null id, saves name, client, area text and an optional GeoJSON
 * polygon, and turns a map layer into a feature.
 */
package com.cylerel.pla.ui.lots.detail

import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter
import com.google.android.gms.maps.CameraUpdate
import com.google.gson.JsonObject
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer

interface LotDetailContract {

    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract val lot: Lot?

        internal abstract val lotId: Long?

        internal abstract fun updateClients(clients: List<String>)

        internal abstract fun loadMap()

        internal abstract fun populateLotInformation(lot: Lot)

        internal abstract fun finishActivity()

        /**
         * Overload taking the polygon, which may be null.
         */
        internal abstract fun loadMap(polygon: JsonObject?)

        internal abstract fun moveCameraTo(cameraUpdate: CameraUpdate)
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        /**
         * Both the layer and the result may be null.
         */
        internal abstract fun drawPolygon(geoJsonLayer: GeoJsonLayer?): GeoJsonFeature?

        internal abstract fun loadLot(lotId: Long?)

        internal abstract fun saveLot(name: String, client: String, area: String, polygon: JsonObject?)
    }
}
