/*
 * Maps tutorial categories between the API and the Room table tutorial_categories; fromDto copies
 * the id and description unchanged.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.models.api.TutorialCategoryDto

@Entity(tableName = "tutorial_categories")
data class TutorialCategory(
        @PrimaryKey var id: Long = 0,
        var description: String
) {
    companion object {

        fun fromDto(tutorialCategoryDto: TutorialCategoryDto): TutorialCategory =
                TutorialCategory(tutorialCategoryDto.id, tutorialCategoryDto.description)

        /**
         * EMPTY keeps the default id of 0 and reads its description from a string resource through
         * the application context.
         */
        val EMPTY: TutorialCategory =
            TutorialCategory(description = PlaApplication.context.getString(R.string.text_tutorials_category_empty))
    }
}
