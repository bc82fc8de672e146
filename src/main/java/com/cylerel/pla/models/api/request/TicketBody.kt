/*
 * Gson request body for a ticket. Each field goes out under its SerializedName key, so chassis is
 * sent as chasisNumber.
 */
package com.cylerel.pla.models.api.request

import com.cylerel.pla.extensions.formatToTicketDate
import com.cylerel.pla.managers.AuthManager
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Defaults are computed on each construction. The customerId default reads AuthManager.user and
 * throws if it is null. weekStartDate formats the current date.
 */
data class TicketBody(
    @SerializedName("customerId")
    val customerId: Long = AuthManager.user!!.id,
    @SerializedName("workshopId")
    val workshopId: Long,
    @SerializedName("chasisNumber")
    val chassis: String,
    @SerializedName("serviceCode")
    val serviceCode: String,
    @SerializedName("additionals")
    val additionals: String = "",
    @SerializedName("weekStartDate")
    val weekStartDate: String = Date().formatToTicketDate()
)
