/*
 * Fetches one page of lots, converts each DTO to a Lot entity and hands the batch to DataManager
 * before subscribers receive the original DTO list.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.LotDto
import com.cylerel.pla.models.database.entities.Lot
import io.reactivex.Observable

/**
 * page defaults to 1, so LotsRequest() loads the first page.
 */
class LotsRequest(private val page: Int = 1) : VelravexRequest<List<LotDto>> {

    override fun execute(endpoint: VelravexInterface): Observable<List<LotDto>> {

        return endpoint.getLots(page).doOnNext { lotsDtos ->

            if (lotsDtos.isNotEmpty()) {
                val lots: MutableList<Lot> = arrayListOf()
                lotsDtos.forEach {
                    lots.add(Lot.fromDto(it))
                }

                DataManager.getInstance().addAllLots(lots)
            }
        }
    }

}
