/*
 * Gson request body sending a machine id and its chosen optional ids, with the customer and
 * language defaulting to the current user and device locale.
 */
package com.cylerel.pla.models.api.request

import com.cylerel.pla.managers.AuthManager
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Omitting customerId requires AuthManager.user to be set, because the default's !! throws a
 * NullPointerException when it is null.
 */
data class ConfiguratorBody (
        @SerializedName("customerId") var customerId: Long = AuthManager.user!!.id,
        @SerializedName("configMachine") var machineId: Long,
        @SerializedName("optionals") var optionals: MutableList<Long> = mutableListOf(),
        @SerializedName("language") var language: String = Locale.getDefault().language
)
