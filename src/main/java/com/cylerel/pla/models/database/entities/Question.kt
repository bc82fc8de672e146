/*
 * Question stored in Room and passed between Android components as a Parcelable. fromDto unwraps
 * every DTO field with !!, so any null field throws.
 */
package com.cylerel.pla.models.database.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cylerel.pla.models.api.QuestionDto
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "questions")
data class Question
constructor(@PrimaryKey var id: Long,
            var text: String,
            var origin: String,
            var creationDate: String): Parcelable {

    companion object {
        fun fromDto(questionDto: QuestionDto) = Question(
                questionDto.id!!,
                questionDto.messageText!!,
                questionDto.origin!!,
                questionDto.creationDate!!
        )
    }

    // Exact, case-sensitive match; any other origin counts as not from the user.
    fun isUserOrigin() = origin == "USER"
}
