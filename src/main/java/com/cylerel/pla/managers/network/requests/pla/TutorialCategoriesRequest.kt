package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.TutorialCategoryDto
import com.cylerel.pla.models.database.entities.TutorialCategory

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class TutorialCategoriesRequest : PlaRequest<List<TutorialCategoryDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<TutorialCategoryDto>>  =
            endpoint.tutorialCategories
                    .doOnNext(Consumer { tutorials ->
                        val tutorialCategories = ArrayList<TutorialCategory>()
                        // TutorialCategory.EMPTY always goes first, so the stored list has one
                        // more entry than the response; an empty response still stores one
                        // category.
                        tutorialCategories.add(TutorialCategory.EMPTY)
                        tutorialCategories.addAll(tutorials.map(TutorialCategory::fromDto))
                        // Stored on each emission before subscribers see the list; subscribers
                        // still get the DTOs without the EMPTY entry.
                        DataManager.getInstance().addAllTutorialCategories(tutorialCategories)
                    })
}
