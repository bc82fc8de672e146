/*
 * Wraps only the integer id of a ticket parsed through Gson.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

@InnerKey("ticket")
data class TicketDto(
    @SerializedName("id") var id: Int
)
