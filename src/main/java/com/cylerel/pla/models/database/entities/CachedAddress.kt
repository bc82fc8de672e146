package com.cylerel.pla.models.database.entities

import android.location.Address
import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Locale

/**
 * A geocoded address the user picked on the lot map, kept so a later search finds it without the
 * network. One row per position: picking the same place again replaces it.
 */
@Entity(tableName = "cached_addresses", primaryKeys = ["latitude", "longitude"])
data class CachedAddress(
        @ColumnInfo(name = "feature_name") var featureName: String?,
        @ColumnInfo(name = "address_line") var addressLine: String?,
        var latitude: Double,
        var longitude: Double
) {
    companion object {
        /**
         * maxAddressLineIndex is -1 when the address has no lines. Checking it first keeps
         * getAddressLine(0) from being called on such an address.
         */
        fun fromAddress(address: Address) = CachedAddress(
                address.featureName,
                if (address.maxAddressLineIndex >= 0) address.getAddressLine(0) else null,
                address.latitude,
                address.longitude)

        fun toAddresses(cachedAddresses: List<CachedAddress>): MutableList<Address> =
                cachedAddresses.mapTo(mutableListOf()) {
                    // Rebuilt addresses take the device's current locale, whatever locale the
                    // original was geocoded in.
                    Address(Locale.getDefault()).apply {
                        featureName = it.featureName
                        // A row without a line leaves the rebuilt address with no lines, as the
                        // original had.
                        if (it.addressLine != null) setAddressLine(0, it.addressLine)
                        latitude = it.latitude
                        longitude = it.longitude
                    }
                }
    }
}
