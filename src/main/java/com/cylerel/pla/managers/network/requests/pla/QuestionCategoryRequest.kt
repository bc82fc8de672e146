package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.helpers.PrefsHelper
import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.QuestionCategoryDto
import com.cylerel.pla.models.database.entities.QuestionCategory

import io.reactivex.Observable

class QuestionCategoryRequest : PlaRequest<List<QuestionCategoryDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<QuestionCategoryDto>> {
        // The user id is read from prefs when execute is called, not when the request is
        // constructed. getUser must return a user at that point.
        return endpoint.getQuestionCategories(PrefsHelper.getUser().id)
                .doOnNext {
                    // An empty response skips the store call, so previously cached categories are
                    // left untouched.
                    if (it.isNotEmpty()) {
                        val questionCategories = it.map { QuestionCategory.fromDto(it) }
                        DataManager.getInstance().addAllQuestionCategories(questionCategories)
                    }
                }
    }
}
