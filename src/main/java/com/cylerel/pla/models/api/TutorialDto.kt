/*
 * Gson fills this tutorial model from JSON by serialized name, and several of those names differ
 * from the properties, such as youtubeLink into url, creationDate into created and machineTypeId
 * into type.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only description is declared nullable, so the other fields are typed as always present.
 */
@InnerKey("tutorial")
data class TutorialDto(
        @SerializedName("id")
        var id : Long,
        @SerializedName("name")
        var name : String,
        @SerializedName("description")
        var description: String?,
        @SerializedName("detail")
        var detail : String,
        @SerializedName("youtubeLink")
        var url : String,
        @SerializedName("categoryId")
        var categoryId: Long,
        @SerializedName("categoryDescription")
        var categoryDescription : String,
        @SerializedName("creationDate")
        var created : Date,
        @SerializedName("machineTypeId")
        var type : Int
)
