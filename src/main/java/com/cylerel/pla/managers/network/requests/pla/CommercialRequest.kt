/*
 * Fetches the commercial data from the endpoint and emits the response unchanged, storing nothing
 * locally itself.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.CommercialDto

import io.reactivex.Observable

class CommercialRequest : PlaRequest<CommercialDto> {

    override fun execute(endpoint: PlaInterface): Observable<CommercialDto> {
        return endpoint.getCommercial()
    }
}
