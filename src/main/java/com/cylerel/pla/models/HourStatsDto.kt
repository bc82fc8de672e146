/*
 * A mutable holder filled after construction. The no-argument and date constructors leave color
 * null and stats empty; the copy constructor duplicates an existing hour.
 */
package com.cylerel.pla.models

import java.util.Date

/**
 * One hour of a machine's statistics, as MachinesManager builds it from the telemetry API's rows.
 * Two hours are equal when their dates are, so a list can be searched with HourStatsDto(date).
 */
class HourStatsDto() {

    var date: Date? = null

    var color: String? = null

    var stats: MutableList<SingleStatDto> = ArrayList()

    constructor(date: Date?) : this() {
        this.date = date
    }

    /** Copies the hour with a list of its own, holding the same stats. */
    constructor(other: HourStatsDto) : this() {
        date = other.date
        color = other.color
        // The new list holds the same SingleStatDto objects, so changing a stat's fields shows in
        // both hours.
        stats = ArrayList(other.stats)
    }

    override fun equals(other: Any?): Boolean = other is HourStatsDto && other.date == date

    /**
     * A null date hashes to 0, and two hours with null dates are equal.
     */
    override fun hashCode(): Int = date?.hashCode() ?: 0
}
