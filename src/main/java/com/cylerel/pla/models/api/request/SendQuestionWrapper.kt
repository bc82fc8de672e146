/*
 * Wraps a SendQuestionBody so Gson nests it under the questionMessage key.
 */
package com.cylerel.pla.models.api.request

import com.google.gson.annotations.SerializedName

data class SendQuestionWrapper(
        @SerializedName("questionMessage")
        var questionMessage: SendQuestionBody
)
