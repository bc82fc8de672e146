/*
 * Room entity for a question category with display colors and an optional last question, whose
 * columns are stored in the same table under a "last_question_" prefix. The entity also implements
 * Parcelable by hand: writeToParcel writes the six strings and then a presence flag plus the
 * question, and CREATOR reads them back in that same order. Any change to field order in one must
 * be mirrored in the other. fromDto builds an entity from the API object, converting its nested
 * question when present.
 */
package com.cylerel.pla.models.database.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cylerel.pla.models.api.QuestionCategoryDto

@Entity(tableName = "question_categories")
data class QuestionCategory( @PrimaryKey var questionCategoryId : String,
                        var name : String,
                        var description: String?,
                        var shortDescription: String?,
                        var backColor : String,
                        var fontColor : String,
                        @Embedded(prefix = "last_question_") var lastQuestion : Question?
                      ) : Parcelable {

    fun isValidCategory() : Boolean {
        // Only the literal id "-1" is treated as invalid; any other id, including an empty string,
        // passes.
        return questionCategoryId != "-1"
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(questionCategoryId)
            writeString(name)
            writeString(description)
            writeString(shortDescription)
            writeString(backColor)
            writeString(fontColor)

            // A 1/0 marker is written before the optional question so the reader knows whether a
            // parcelable follows; with 0 nothing more is written for it.
            if (lastQuestion != null ) {
                writeInt(1)
                writeParcelable(lastQuestion, 0)
            }
            else
                writeInt(0)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionCategory> = object : Parcelable.Creator<QuestionCategory> {
            // Values are read strictly in write order: the first string becomes questionCategoryId
            // and the sixth fontColor. A marker of 0 yields a null lastQuestion without reading
            // further.
            override fun createFromParcel(source: Parcel): QuestionCategory = QuestionCategory(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readParcelable<Question>(Question::class.java.classLoader) else null
            )
            override fun newArray(size: Int): Array<QuestionCategory?> = arrayOfNulls(size)
        }

        /**
         * A null lastQuestion on the DTO stays null here, because the safe call skips
         * convertToQuestion.
         */
        fun fromDto(questionCategoryDto: QuestionCategoryDto) = QuestionCategory(
            questionCategoryDto.id,
            questionCategoryDto.name,
            questionCategoryDto.description,
            questionCategoryDto.shortDescription,
            questionCategoryDto.backColor,
            questionCategoryDto.fontColor,
            questionCategoryDto.lastQuestion?.convertToQuestion()
        )
    }

}
