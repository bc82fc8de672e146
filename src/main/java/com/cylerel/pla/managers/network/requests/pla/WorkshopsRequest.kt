package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.WorkshopDto
import com.cylerel.pla.models.database.entities.Workshop

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class WorkshopsRequest : PlaRequest<List<WorkshopDto>> {
    override fun execute(endpoint: PlaInterface): Observable<List<WorkshopDto>>  =
            endpoint.workshops
                    .doOnNext(Consumer { workshops ->
                        val workshopsToAdd = ArrayList<Workshop>()
                        // Every DTO is converted, in response order; an empty response passes an
                        // empty list to DataManager.
                        workshopsToAdd.addAll(workshops.map(Workshop::fromDto))
                        // This side effect runs before downstream subscribers receive the emitted
                        // DTO list.
                        DataManager.getInstance().addAllWorkshops(workshopsToAdd)
                    })
}
