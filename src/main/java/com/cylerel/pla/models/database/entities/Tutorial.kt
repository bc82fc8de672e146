/*
 * Room entity for a tutorial, copied field by field from a TutorialDto. It offers a
 * case-insensitive text match used for searching and derives a thumbnail address from the video id
 * held in its URL.
 */
package com.cylerel.pla.models.database.entities

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cylerel.pla.models.api.TutorialDto

import java.util.Date

@Entity(tableName = "tutorials")
data class Tutorial(
        @PrimaryKey var id: Long = 0,
        var name: String,
        var description: String?,
        var detail: String,
        var url: String,
        var categoryId: Long,
        var categoryDescription: String,
        var created: Date,
        var type: Int
) {
    companion object {
        fun fromDto(tutorialDto: TutorialDto) = Tutorial(tutorialDto.id, tutorialDto.name, tutorialDto.description, tutorialDto.detail,
                tutorialDto.url, tutorialDto.categoryId, tutorialDto.categoryDescription,
                tutorialDto.created, tutorialDto.type)
        const val FERTILIZERS_CODE = 81
        const val SEEDER_CODE = 50
        const val SPRAYER_CODE = 51
        private const val THUMBNAIL_PATH = "https://img.youtube.com/vi/%s/0.jpg"
    }

    /**
     * Matches ignore case and check only name and detail, not description; for example, the term
     * "seed" matches a name of "Seeder setup".
     */
    fun containsTerm(term: String) = name.contains(term, true) || detail.contains(term, true)

    fun containsTerm(term: CharSequence) = containsTerm(term.toString())

    // Builds the video thumbnail from the "v" query parameter of the tutorial URL
    val thumbnailUrl: String get() {
        val uri = Uri.parse(url)
        // For a URL with v=abc, "abc" fills the %s slot. If the parameter is absent,
        // getQueryParameter returns null and the formatted string contains the text "null" there.
        return String.format(THUMBNAIL_PATH, uri.getQueryParameter("v"))
    }
}
