/*
 * Fetches the current user's questions for one category, converts them to database entities and
 * stores them through the data manager, emitting the DTOs unchanged.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.helpers.PrefsHelper
import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.QuestionDto
import com.cylerel.pla.models.database.entities.Question

import io.reactivex.Observable

class QuestionsRequest(private val categoryId: String) : PlaRequest<List<QuestionDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<QuestionDto>> {
        // Combines the stored user's id with the category id from the constructor.
        return endpoint.getQuestions(PrefsHelper.getUser().id, categoryId)
                .doOnNext {
                    // Stored even when empty: the table holds the history of this category alone.
                    val questions = it.map { Question.fromDto(it) }
                    DataManager.getInstance().addAllQuestions(questions)
                }
    }
}
