package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.TutorialDto
import com.cylerel.pla.models.database.entities.Tutorial

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class TutorialsRequest : PlaRequest<List<TutorialDto>> {
    override fun execute(endpoint: PlaInterface): Observable<List<TutorialDto>>  =
            endpoint.tutorials
                    .doOnNext(Consumer { tutorials ->
                        val tutorialsToAdd = ArrayList<Tutorial>()
                        // Every DTO is converted, in response order; an empty response passes an
                        // empty list to DataManager.
                        tutorialsToAdd.addAll(tutorials.map(Tutorial::fromDto))
                        // This side effect runs before downstream subscribers receive the emitted
                        // DTO list.
                        DataManager.getInstance().addAllTutorials(tutorialsToAdd)
                    })
}
