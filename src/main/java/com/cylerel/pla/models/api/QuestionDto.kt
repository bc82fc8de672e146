/*
 * Holds a question message with every field nullable and turns it into a Question entity only when
 * complete.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.cylerel.pla.models.database.entities.Question
import com.google.gson.annotations.SerializedName

@InnerKey("questionMessage")
data class QuestionDto(
    @SerializedName("id") var id: Long?,
    @SerializedName("message") var messageText: String?,
    @SerializedName("origin") var origin: String?,
    @SerializedName("userCreationDate") var creationDate: String?
) {
    /**
     * Any missing field gives null; for example, id 5 with no origin returns null.
     */
    fun convertToQuestion(): Question? {
        if (id == null || messageText == null || origin == null || creationDate == null) {
            return null
        }
        // The !! calls are needed because var properties cannot be smart-cast after the null
        // check.
        return Question(id!!, messageText!!, origin!!, creationDate!!)
    }
}
