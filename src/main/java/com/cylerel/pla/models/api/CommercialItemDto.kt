package com.cylerel.pla.models.api

import android.os.Parcel
import android.os.Parcelable
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.extensions.formatToDayAndMonth
import com.cylerel.pla.extensions.formatToHourAndMinutes
import com.cylerel.pla.extensions.parseToDate
import com.google.gson.annotations.SerializedName

/**
 * Response model class containing information about the commercial info.
 * @property title the title of the news, promotion or event.
 * @property description extended description of the news, promotion or event.
 * @property imageUrl a url to retrieve an image for the news, promotion or event.
 * @property dateFrom indicate from which date the promotion starts.
 * @property dateTo indicate to which date the promotion ends.
 * @property location location info about the event.
 */
data class CommercialItemDto(
        @SerializedName("title") var title: String,
        @SerializedName("description") var description: String,
        @SerializedName("imageUrl") var imageUrl: String,
        @SerializedName("dateFrom") var dateFrom: String?,
        @SerializedName("dateTo") var dateTo: String?,
        @SerializedName("location") var location: String?
) : Parcelable {

    /**
     * Parsed date range of from [dateFrom] to [dateTo]; a single day if both fall on the same day.
     */
    val datesFromTo: String?
        get() {
            // The pattern expects six fractional-second digits, for example
            // "2018-03-05T14:30:00.000000".
            val dateFrom = dateFrom?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")
            val dateTo = dateTo?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")

            // If either date is missing or fails to parse, no range is shown and null is returned.
            if (dateFrom != null && dateTo != null) {
                // Comparison is on the formatted day-and-month text, so two different times on the
                // same day yield a single date rather than a range.
                if (dateFrom.formatToDayAndMonth() == dateTo.formatToDayAndMonth())
                    return dateFrom.formatToDayAndMonth()

                return PlaApplication.context.getString(
                        R.string.commercial_dates,
                        dateFrom.formatToDayAndMonth(),
                        dateTo.formatToDayAndMonth()
                )

            }
            return null
        }

    /**
     * Parsed hour of [dateFrom].
     */
    val hour: String?
        get() {
            // Returns null when dateFrom is absent or does not match the pattern.
            val dateFrom = dateFrom?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")
            return dateFrom?.formatToHourAndMinutes()
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly: title, description,
     * imageUrl, dateFrom, dateTo, location.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        parcel.writeString(dateFrom)
        parcel.writeString(dateTo)
        parcel.writeString(location)
    }

    /**
     * Parcelable reconstruction looks this object up by the name CREATOR, so the companion object
     * must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<CommercialItemDto> {
        override fun createFromParcel(parcel: Parcel): CommercialItemDto {
            return CommercialItemDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<CommercialItemDto?> {
            return arrayOfNulls(size)
        }
    }
}
