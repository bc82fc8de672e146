/*
 * Fetches the manuals, converts each to a database entity and stores them through the data
 * manager, while subscribers receive the DTO list unchanged.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.ManualDto
import com.cylerel.pla.models.database.entities.Manual

import io.reactivex.Observable

class ManualsRequest : PlaRequest<List<ManualDto>> {

    override fun execute(endpoint: PlaInterface): Observable<List<ManualDto>> {
        return endpoint.getManuals()
                .doOnNext { manualDtos ->
                    val manuals = manualDtos.map { Manual.fromDto(it) }
                    // Empty lists are stored as well.
                    DataManager.getInstance().addAllManuals(manuals)
                }
    }
}
