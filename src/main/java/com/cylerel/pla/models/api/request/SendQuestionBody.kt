/*
 * Request body for a user question, written by Gson under its SerializedName keys. userId defaults
 * to the logged-in user's id and throws when no user is set, and origin defaults to "USER".
 */
package com.cylerel.pla.models.api.request

import com.cylerel.pla.managers.AuthManager
import com.google.gson.annotations.SerializedName

data class SendQuestionBody (
        @SerializedName("userId")
        var userId: Long = AuthManager.user!!.id,
        @SerializedName("questionCategoryId")
        var questionCategoryId: String,
        @SerializedName("message")
        var message: String,
        @SerializedName("userCreationDate")
        var userCreationDate: String,
        @SerializedName("origin")
        var origin: String = "USER"
)
