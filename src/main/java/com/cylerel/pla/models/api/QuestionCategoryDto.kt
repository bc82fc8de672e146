/*
 * Describes a question category parsed through Gson, with its texts, colours and most recent
 * question nested as a QuestionDto.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * Only description and shortDescription are nullable, and the lastMessage key fills lastQuestion.
 */
@InnerKey("questionCategorie")
data class QuestionCategoryDto(

    @SerializedName("id")
    var id: String,

    @SerializedName("categoryName")
    var name: String,

    @SerializedName("categoryDescription")
    var description: String?,

    @SerializedName("categoryShortDescription")
    var shortDescription: String?,

    @SerializedName("backColor")
    var backColor: String,

    @SerializedName("fontColor")
    var fontColor: String,

    @SerializedName("lastMessage")
    var lastQuestion: QuestionDto
)
