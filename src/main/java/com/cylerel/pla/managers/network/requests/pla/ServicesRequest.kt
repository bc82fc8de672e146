package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.ServiceDto
import com.cylerel.pla.models.database.entities.Service

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ServicesRequest : PlaRequest<List<ServiceDto>> {
    override fun execute(endpoint: PlaInterface): Observable<List<ServiceDto>>  =
            endpoint.services
                    .doOnNext(Consumer { dto ->
                        val services = dto.map(Service::fromDto)
                        // Caches every service into DataManager as a side effect of each emission,
                        // before subscribers receive the raw DTO list.
                        DataManager.getInstance().addAllServices(services)
                    })
}
