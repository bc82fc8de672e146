/*
 * Sends typed requests to one of two Retrofit endpoints and wraps every resulting stream the same
 * way. The work runs on the IO scheduler, and errors are converted through fromApi.
 */
package com.cylerel.pla.managers

import com.cylerel.pla.extensions.fromApi
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.managers.network.builder.RetrofitFactory
import com.cylerel.pla.managers.network.requests.velravex.VelravexRequest
import com.cylerel.pla.managers.network.requests.pla.PlaRequest

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

object ApiClient : Serializable {

    private val pla: PlaInterface = RetrofitFactory.plaEndpoint
    private val velravex: VelravexInterface = RetrofitFactory.velravexEndpoint

    fun <T> execute(request: PlaRequest<T>): Observable<T> = request.execute(pla).buildHandler()

    fun <T> execute(request: VelravexRequest<T>): Observable<T> = request.execute(velravex).buildHandler()

    /**
     * replay(1).autoConnect(1) runs the request once, on the first subscription. Later subscribers
     * get the last item replayed instead of triggering a new call.
     */
    private fun <T> Observable<T>.buildHandler(): Observable<T> =
            subscribeOn(Schedulers.io())
                    .onErrorResumeNext(Function<Throwable, Observable<T>> {
                        Observable.error(it.fromApi())
                    })
                    .replay(1).autoConnect(1)

}
