/*
 * Gson maps a JSON object's id and description fields onto this tutorial category model.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

@InnerKey("tutorialCategorie")
data class TutorialCategoryDto(
        @SerializedName("id")
        var id : Long,
        @SerializedName("description")
        var description: String
)
