/*
 * Holds one machine type read from JSON by Gson. Either image URL may be null, so callers must
 * handle a missing image.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

@InnerKey("machineType")
data class ConfigTypeDto(
    @SerializedName("id")
    var id: Long,
    @SerializedName("description")
    var description: String,
    @SerializedName("image")
    var imageUrl: String?,
    @SerializedName("imageCompressed")
    var imageCompressedUrl: String?)
