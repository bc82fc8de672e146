/*
 * Deletes a lot on the server, then removes that same lot id from DataManager for each emitted
 * response.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import io.reactivex.Observable
import retrofit2.Response

class LotDeleteRequest(private val lotId: Long)
    : VelravexRequest<Response<Void>> {

    override fun execute(endpoint: VelravexInterface): Observable<Response<Void>> {

        // doOnNext runs this removal before subscribers see the response.
        return endpoint.deleteLot(lotId).doOnNext {
            DataManager.getInstance().removeLotById(lotId)
        }
    }

}
