/*
 * Sends a peak update for peakDto.id. On each emitted result, it stores in DataManager a Peak
 * built from the submitted peakDto, not from the DTO the server returns.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.PeakDto
import com.cylerel.pla.models.database.entities.Peak
import io.reactivex.Observable

class PeakUpdateRequest(private val peakDto: PeakDto) : VelravexRequest<PeakDto> {
    override fun execute(endpoint: VelravexInterface): Observable<PeakDto> {
        return endpoint.updatePeak(peakDto.id,peakDto).doOnNext{
            DataManager.getInstance().addPeak(Peak.fromDto(peakDto))
        }
    }


}
