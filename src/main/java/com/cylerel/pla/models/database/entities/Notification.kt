/*
 * Defines a Room row for the notifications table that can also be passed between Android
 * components as a Parcelable and built from a string-keyed payload map. fromMap parses and checks
 * the map, writeToParcel and CREATOR must handle fields in the same order, and the two compare
 * methods match rows by id and compare only the deleted flag.
 */
package com.cylerel.pla.models.database.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cylerel.pla.models.database.utils.NotificationType
import java.util.Calendar
import java.util.Date

@Entity(tableName = "notifications")
data class Notification(
    @PrimaryKey var id: Long = 0L,
    var shortText: String,
    var chassis: String?,
    var userId: Long,
    var typeId: Long,
    var type: String,
    var ticketId: Long?,
    var action: String,
    var created: Date,
    var deleted: Boolean,
    var isRead: Boolean = false
) : Parcelable {
    fun areItemsTheSame(other: Notification): Boolean = id == other.id

    /**
     * Only deleted is compared, so a change to isRead, shortText or any other field still counts
     * as the same content.
     */
    fun areContentsTheSame(other: Notification): Boolean = deleted == other.deleted

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(shortText)
        parcel.writeString(chassis)
        parcel.writeLong(userId)
        parcel.writeLong(typeId)
        parcel.writeString(type)
        // A nullable Long has no direct parcel form, so a 0 or 1 marker goes first, and
        // createFromParcel reads that marker to decide whether a Long follows.
        if (ticketId != null) {
            parcel.writeInt(1)
            parcel.writeLong(ticketId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(action)
        // The Date goes in as Serializable, and createFromParcel casts it back to Date.
        parcel.writeSerializable(created)
        parcel.writeInt(if (deleted) 1 else 0)
        parcel.writeInt(if (isRead) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        const val ALERT = "alert"
        const val SURVEY = "survey"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel): Notification {
                // Reads happen in exactly the order writeToParcel wrote them, so moving one read
                // or write on either side shifts every later field.
                return Notification(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString()!!,
                    parcel.readSerializable() as Date,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Notification?> {
                return arrayOfNulls(size)
            }
        }

        fun fromMap(data: Map<String, String>): Notification {
            // A missing required key throws IllegalStateException, and a present but non-numeric
            // id throws NumberFormatException from toLong. created is the parse time, not a
            // payload value, and isRead keeps its false default. deleted is true only for "true"
            // in any case, so "yes" gives false.
            val notification = Notification(
                id = data["alertId"]?.toLong()
                    ?: throw IllegalStateException("alertId null in Firebase notification payload"),
                shortText = data["shortText"]
                    ?: throw IllegalStateException("shortText null in Firebase notification payload"),
                userId = data["userId"]?.toLong()
                    ?: throw IllegalStateException("userId null in Firebase notification payload"),
                chassis = data["chasisNumber"],
                typeId = data["alertTypeId"]?.toLong()
                    ?: throw IllegalStateException("alertTypeId null in Firebase notification payload"),
                type = data["alertType"]
                    ?: throw IllegalStateException("alertType null in Firebase notification payload"),
                ticketId = data["ticketId"]?.toLong(),
                action = data["actionType"]
                    ?: throw IllegalStateException("actionType null in Firebase notification payload"),
                created = Calendar.getInstance().time,
                deleted = data["deleted"]?.toBoolean()
                    ?: throw IllegalStateException("deleted null in Firebase notification payload")
            )
            // For the service type, a null chassis makes isEmpty() yield null and an empty one
            // yields true. Neither is false, so both throw; for example, chasisNumber "" fails.
            if (notification.typeId == NotificationType.SERVICE.typeId && notification.chassis?.isEmpty() != false) {
                throw IllegalStateException("chasisNumber null in Firebase notification payload when creating a service notification")
            }
            return notification
        }
    }
}
