/*
 * Pairs a map title and request body with its cached bitmap.
 */
package com.cylerel.pla.ui.application.reports.summary.maps

import android.graphics.Bitmap

import com.cylerel.pla.models.api.request.MapBody

class MapInfo(val title: String, val body: MapBody) {

    var image: Bitmap? = null

}
