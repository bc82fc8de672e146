/*
 * A mutable statistic whose equality uses only internalName while its ordering uses only priority.
 * Two different stats with the same priority therefore compare as 0 without being equal. The copy
 * constructor gives an independent object with the same field values.
 */
package com.cylerel.pla.models

/**
 * One statistic of an hour, described by the meta of its key. Two stats are equal when their
 * keys (internalName) are; they sort by priority, the lowest first.
 */
class SingleStatDto() : Comparable<SingleStatDto> {

    var internalName: String? = null

    var priority: Int = 0

    var unit: String? = null

    var name: String? = null

    var value: String? = null

    var color: String? = null

    var group: StatGroup? = null

    /**
     * Every field is a string, an int or an enum constant, so the copy shares nothing that can
     * change with the original.
     */
    constructor(other: SingleStatDto) : this() {
        internalName = other.internalName
        priority = other.priority
        unit = other.unit
        name = other.name
        value = other.value
        color = other.color
        group = other.group
    }

    /**
     * Priorities 3, 1, 2 sort as 1, 2, 3. Equal priorities compare as 0.
     */
    override fun compareTo(other: SingleStatDto): Int = priority.compareTo(other.priority)

    override fun equals(other: Any?): Boolean =
            other is SingleStatDto && other.internalName == internalName

    /**
     * A null internalName hashes to 0, and stats with null names are equal.
     */
    override fun hashCode(): Int = internalName?.hashCode() ?: 0

    /** The meta's "group" of a statistic: one tab of the hour statistics each. */
    enum class StatGroup(private val key: String) {
        INDICATOR("indicator"),
        OPERATIONAL("operational"),
        WEATHER("weather");

        /**
         * fromString compares against each key ignoring case, so "Weather" and "WEATHER" both give
         * WEATHER.
         */
        companion object {
            /** Throws IllegalArgumentException for a name that is none of the three. */
            @JvmStatic
            fun fromString(group: String): StatGroup =
                    values().firstOrNull { it.key.equals(group, ignoreCase = true) }
                            ?: throw IllegalArgumentException("Unknown stat group: $group")
        }
    }
}
