/*
 * Request body for a survey answer, carrying alert id, ticket id, rate and observation, which Gson
 * writes under keys of the same names.
 */
package com.cylerel.pla.models.api.request

import com.google.gson.annotations.SerializedName

data class SurveyBody(
        @SerializedName("alertId")
        val alertId: Long,
        @SerializedName("ticketId")
        val ticketId: Long,
        @SerializedName("rate")
        val rate: Float,
        @SerializedName("observation")
        val observation: String
)
