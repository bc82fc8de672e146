/*
 * Holds the parameters of a map request, created only through its Builder. Machine id and the from
 * and to dates are required by the Builder constructor, lot id and type are chainable setters, and
 * build hands the builder to the private constructor, which copies the values and converts the
 * type name to a map code.
 */
package com.cylerel.pla.models.api.request

import java.util.Date

class MapBody
private constructor(builder: Builder) {

    val machineId: Long
    val from: Date
    val to: Date
    private var clip: Int = 0
    val lotId: Long?
    val type: String

    init {
        this.machineId = builder.machineId
        this.from = builder.from
        this.to = builder.to
        this.lotId = builder.lotId
        // Type must be set before build: a missing type throws NullPointerException here, and an
        // unsupported name throws IllegalArgumentException from getMapCode.
        this.type = getMapCode(builder.type!!)
    }

    fun getClip(): Int {
        return clip
    }

    class Builder(val machineId: Long, val from: Date, val to: Date) {
        var lotId: Long? = null
            private set
        var type: String? = null
            private set

        fun lotId(lotId: Long): Builder {
            this.lotId = lotId
            return this
        }

        fun type(type: String): Builder {
            this.type = type
            return this
        }

        fun build(): MapBody {
            return MapBody(this)
        }

    }

    companion object {

        /**
         * Matching is exact and case-sensitive; for example "deriva" becomes "iD", while "Deriva"
         * throws.
         */
        private fun getMapCode(type: String): String {
            return when (type) {
                "calidadAplicacion" -> "iG"
                "evaporacion" -> "iE"
                "deriva" -> "iD"
                "weedit/hectarea" -> "weedit-uso"
                "ltsHectProm" -> "producto/hectarea"
                "deltaTprom" -> "dt"
                "taponamiento" -> "iT"
                else -> throw IllegalArgumentException("MapInfo not supported")
            }
        }
    }
}
