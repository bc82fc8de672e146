/*
 * Deletes a planification on the server, removes it from the local store and passes the Retrofit
 * response downstream.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.network.VelravexInterface
import io.reactivex.Observable
import retrofit2.Response

class PlanificationDeleteRequest(private val id: Long) : VelravexRequest<Response<Void>> {

    override fun execute(endpoint: VelravexInterface): Observable<Response<Void>> =
            endpoint.deletePlanification(id)
                    .doOnNext {
                        // This runs for every emitted response, before subscribers see it,
                        // whatever the response's status code.
                        DataManager.getInstance().removePlanification(id)
                    }
}
