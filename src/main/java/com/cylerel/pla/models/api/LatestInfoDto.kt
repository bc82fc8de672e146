/*
 * Carries a machine's latest position and time.
 */
package com.cylerel.pla.models.api

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class LatestInfoDto(
        @SerializedName("pos")
        var location: List<Double>,

        @SerializedName("time")
        var time: Long
) {
    /**
     * Index 0 becomes latitude and 1 longitude; a shorter list throws IndexOutOfBoundsException on
     * access.
     */
    val latLng get() = LatLng(location[0], location[1])
}
