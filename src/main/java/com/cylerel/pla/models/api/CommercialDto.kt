package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * Response model class containing 3 types of [CommercialItemDto]: news, promotions and events.
 * @property news a list of [CommercialItemDto].
 * @property promotions a list of [CommercialItemDto].
 * @property events a list of [CommercialItemDto].
 */
@InnerKey("commercial")
data class CommercialDto(
        @SerializedName("news") var news: List<CommercialItemDto>,
        @SerializedName("promotions") var promotions: List<CommercialItemDto>,
        @SerializedName("events") var events: List<CommercialItemDto>
)
