/*
 * Fetches the current user's question categories, raises the unread chat flag when a category
 * holds a new answer, then caches the categories through the data manager and emits the DTO list
 * unchanged.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.helpers.ChatSharedPreferencesHelper
import com.cylerel.pla.helpers.PrefsHelper
import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.QuestionCategoryDto
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.QuestionCategory

import io.reactivex.Observable

class QuestionCategoryRequest : PlaRequest<List<QuestionCategoryDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<QuestionCategoryDto>> {
        // Reads the stored user's id, so a user must be saved in preferences before this runs.
        return endpoint.getQuestionCategories(PrefsHelper.getUser().id)
                .doOnNext {
                    // An empty response leaves both the stored categories and the unread flag
                    // untouched.
                    if (it.isNotEmpty()) {
                        val questionCategories = it.map { QuestionCategory.fromDto(it) }
                        // An answer that the device did not hold before shows the unread dot on the main menu.
                        val held = AppDatabase.getInstance().questionCategoryDao().getHeldQuestionIds()
                        // A category counts only if its last question exists, is not from the user
                        // and has an id absent from the held set; the flag is only ever set to
                        // true here.
                        if (questionCategories.any { it.lastQuestion?.run { !isUserOrigin() && id !in held } == true }) {
                            ChatSharedPreferencesHelper.setUnreadChats(true)
                        }
                        // Stored only after the held ids were read, so the check above compares
                        // against the state from before this response.
                        DataManager.getInstance().addAllQuestionCategories(questionCategories)
                    }
                }
    }
}
