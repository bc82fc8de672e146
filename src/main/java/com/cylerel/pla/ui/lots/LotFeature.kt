/*
 * Pairs a Lot with its optional GeoJSON map feature. findLot scans the list in order and returns
 * the first entry whose lot id equals the Int argument widened to Long, or null.
 */
package com.cylerel.pla.ui.lots

import com.cylerel.pla.models.database.entities.Lot
import com.google.maps.android.data.geojson.GeoJsonFeature

class LotFeature(val lot: Lot, val feature: GeoJsonFeature?) {

    //region Companion object
    companion object {
        fun findLot(lotLayers: ArrayList<LotFeature>, lotId: Int): LotFeature? {
            for (lotFeature in lotLayers) {
                if (lotFeature.lot.id == lotId.toLong()) {
                    return lotFeature
                }
            }

            return null
        }
    }
    //endregion
}
