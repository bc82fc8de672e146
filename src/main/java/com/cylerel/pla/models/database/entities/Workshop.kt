/*
 * Holds workshops for the Room table workshops, filled by fromDto, which flattens the nested
 * address and contact info and parses the fullWeek timestamps. Role and type stay raw code strings
 * that the predicates compare against fixed codes. location and mapIcon derive map data, while two
 * Room-ignored fields hold state that starts at its defaults on every object Room builds.
 */
package com.cylerel.pla.models.database.entities

import android.graphics.Color
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.cylerel.pla.models.api.WorkshopDto
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.text.SimpleDateFormat

@Entity(tableName = "workshops")
data class Workshop(
    @PrimaryKey var id: Long = 0,
    var name: String,
    var role: String,
    var type: String?,
    var email: String,
    var country: String,
    var address: String,
    var latitude: Double?,
    var longitude: Double?,
    var contactName: String?,
    var phoneNumber: String?,
    var fullWeek: ArrayList<Date> = arrayListOf()
) {
    companion object {

        private const val PLA_COLOR   = "#FFC006"
        private const val DEUTZ_COLOR = "#D31717"

        private const val PLA           = "WOR1"
        private const val DEUTZ         = "WOR2"
        private const val DISTRIBUTION  = "DIS"
        private const val CONCESSIONAIRE= "WORK"
        private const val SPARES        = "SPA"

        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

        fun fromDto(workshopDto: WorkshopDto): Workshop {
            // Destructuring is positional, binding by the component order of the address and
            // contact types, so reordering their properties would silently swap these values.
            val (country, latitude, longitude, address) = workshopDto.address
            val (contactName, phoneNumber) = workshopDto.contactInfo

            return Workshop(id          = workshopDto.id,
                            name        = workshopDto.name,
                            role        = workshopDto.role.code,
                            email       = workshopDto.email,
                            type        = workshopDto.type?.code,
                            fullWeek    = parseDates(workshopDto.fullWeek),
                            country     = country,
                            latitude    = latitude,
                            longitude   = longitude,
                            address     = address,
                            contactName = contactName,
                            phoneNumber = phoneNumber)
        }

        /**
         * Turns each string into a Date in list order; an empty list gives an empty list, and any
         * string not matching DATE_FORMAT makes parse throw, failing the whole fromDto call.
         */
        private fun parseDates(dates: List<String>): ArrayList<Date> {
            // The literal 'Z' is matched as text, not as a zone, so timestamps are read in
            // UTC explicitly.
            val formatter = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return dates
                .mapTo(ArrayList<Date>(dates.size)) { formatter.parse(it) }
        }

    }

    @Ignore
    var expanded = false
    /**
     * Int.MAX_VALUE as a float stands for a distance not yet computed.
     */
    @Ignore
    var distanceToMachine = Int.MAX_VALUE.toFloat()

    /**
     * Both coordinates are copied to locals so the null checks smart-cast on these mutable
     * properties; if either is missing the result is null.
     */
    val location: LatLng?
        get() {
            val safeLatitude = latitude
            val safeLongitude = longitude
            return if (safeLatitude != null && safeLongitude != null) LatLng(safeLatitude, safeLongitude)
            else null
        }

    fun belongsToPla(): Boolean {
        return role == PLA
    }

    fun belongsToDeutz(): Boolean {
        return role == DEUTZ
    }

    val isDistributionCenter: Boolean get() {
        return type == DISTRIBUTION
    }

    fun isConcessionaire(): Boolean {
        return type == CONCESSIONAIRE
    }

    fun isSparesAgent(): Boolean {
        return type == SPARES
    }

    /**
     * True for any non-null type except SPARES, so distribution centers, concessionaires and
     * unknown codes all count.
     */
    val isServiceAgent: Boolean get() {
        return type != null && type != SPARES
    }

    /**
     * Rejects null, empty or blank numbers, plus the literal texts null and -, which are treated
     * as no phone.
     */
    fun hasContactPhone(): Boolean {
        val safeNumber = phoneNumber
        return safeNumber.isNullOrBlank().not() && safeNumber != "null" && safeNumber != "-"
    }

    val mapIcon: BitmapDescriptor get() {
        // The marker is tinted with the hue of the brand color
        val hsv = FloatArray(3)
        // Any role other than PLA, unknown codes included, gets the Deutz color; hsv[0] is the hue
        // in degrees, which is what defaultMarker takes.
        Color.colorToHSV(Color.parseColor(if (belongsToPla()) PLA_COLOR else DEUTZ_COLOR), hsv)
        return BitmapDescriptorFactory.defaultMarker(hsv[0])
    }
}
