package com.cylerel.pla.models.api

import com.google.gson.annotations.SerializedName

/**
 * Response model class containing information about the amount of applied surface for user machine.
 * @property appliedSurface amount of applied surface in m2.
 */
data class AnalysisDto(@SerializedName("area-nosup") var appliedSurface: Float) {

    /**
     * Param amount of applied surface in Has.
     */
    val appliedSurfaceAsHas: Float
        get() = appliedSurface / 10000

}
