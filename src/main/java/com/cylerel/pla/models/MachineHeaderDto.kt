/*
 * Read by Gson, with key filled in later. compareTo uses compareValues, which puts a null name
 * before any named header.
 */
package com.cylerel.pla.models

import com.google.gson.annotations.SerializedName

/**
 * One header of a machine's data description ("n" name, "h" hidden), read with Gson; the key is
 * set afterwards from the header's key. Headers sort by name, as a list to pick from.
 */
class MachineHeaderDto : Comparable<MachineHeaderDto> {

    var key: String? = null

    @SerializedName("n")
    var name: String? = null

    @SerializedName("h")
    var isHidden: Boolean = false

    override fun compareTo(other: MachineHeaderDto): Int = compareValues(name, other.name)
}
