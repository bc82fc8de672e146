/*
 * A mutable row that is either a value row or a group title made with the two-argument
 * constructor. It crosses a Parcel field by field in a fixed order, and the nullable numbers go
 * through writeValue so that null survives the trip.
 */
package com.cylerel.pla.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One value of a machine's latest info, described by its header (name, unit, group, weight,
 * coefficient, offset), or the title row of a group. Parcelable because ExpandableGroup items must be.
 */
class MachineInfoDto() : Parcelable {

    var hidden: Boolean = false

    var type: String? = null

    var value: String? = null

    var unit: String? = null

    var title: String? = null

    var group: Int? = null

    var weight: Float? = null

    var coefficient: Float? = null

    var orderedAtOrigin: Float? = null

    var isGroupTitle: Boolean = false

    /**
     * Sets only the title and the flag; every value field keeps its default, with hidden false and
     * the rest null.
     */
    constructor(title: String?, groupTitle: Boolean) : this() {
        this.title = title
        this.isGroupTitle = groupTitle
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans travel as ints, 1 for true and 0 for false; readInt() != 0 turns them back.
        parcel.writeInt(if (hidden) 1 else 0)
        parcel.writeString(type)
        parcel.writeString(value)
        parcel.writeString(unit)
        parcel.writeString(title)
        // writeValue writes a type tag before the value, so a null group, weight, coefficient or
        // orderedAtOrigin is read back as null rather than 0.
        parcel.writeValue(group)
        parcel.writeValue(weight)
        parcel.writeValue(coefficient)
        parcel.writeValue(orderedAtOrigin)
        parcel.writeInt(if (isGroupTitle) 1 else 0)
    }

    /**
     * The parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MachineInfoDto> {
            override fun createFromParcel(parcel: Parcel): MachineInfoDto = MachineInfoDto().apply {
                // Read in the order writeToParcel writes.
                hidden = parcel.readInt() != 0
                type = parcel.readString()
                value = parcel.readString()
                unit = parcel.readString()
                title = parcel.readString()
                group = parcel.readValue(Int::class.java.classLoader) as Int?
                weight = parcel.readValue(Float::class.java.classLoader) as Float?
                coefficient = parcel.readValue(Float::class.java.classLoader) as Float?
                orderedAtOrigin = parcel.readValue(Float::class.java.classLoader) as Float?
                isGroupTitle = parcel.readInt() != 0
            }

            // The returned array's slots all start null.
            override fun newArray(size: Int): Array<MachineInfoDto?> = arrayOfNulls(size)
        }
    }
}
