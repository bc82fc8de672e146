package com.cylerel.pla.models.database.entities

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation

data class CategoryWithTutorials(@Embedded var category: TutorialCategory) {
    /**
     * Room fills this after loading the category, matching each tutorial's categoryId to the
     * category's id.
     */
    @Relation(parentColumn = "id", entityColumn = "categoryId")
    lateinit var tutorials: List<Tutorial>

    /**
     * Not a constructor parameter, so it is left out of equals, hashCode and copy and starts false
     * on every load.
     */
    @Ignore
    var expanded: Boolean = false

    /**
     * Returns a new list in the original order and leaves tutorials unchanged.
     */
    fun getTutorialsFilteredByTerm(term: CharSequence): List<Tutorial> {
        val tutorials = mutableListOf<Tutorial>()
        this.tutorials.forEach {
            if (it.containsTerm(term)) tutorials.add(it)
        }
        return tutorials
    }
}
