/*
 * Fetches peaks that match a text query and stores them locally as entities before the unchanged
 * DTO list reaches subscribers.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.PeakDto
import com.cylerel.pla.models.database.entities.Peak
import io.reactivex.Observable

class PeaksRequest(private val query: String) : VelravexRequest<List<PeakDto>> {

    override fun execute(endpoint: VelravexInterface): Observable<List<PeakDto>> {
        // An empty query is sent as null. Any other string is passed through as it is.
        return endpoint.getPeaks(if ("" == query) null else query)
                .doOnNext { peaksDto ->
                    if (peaksDto.isNotEmpty()) {
                        val peaks = peaksDto.map {
                            return@map Peak.fromDto(it)
                        }

                        DataManager.getInstance().addAllPeaks(peaks)
                    }
                }
    }
}
