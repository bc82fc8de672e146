package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * Response model class containing the available groups of materials.
 * @property description string representation of this material group.
 */
@InnerKey("materialGroup")
data class ConfigMaterialGroupDto(
        @SerializedName("id") var id: String,
        @SerializedName("description") var description: String
)
