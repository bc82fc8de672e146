package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.network.VelravexInterface
import io.reactivex.Observable

/**
 * Base interface for our network requests
 */
interface VelravexRequest<T> {

    /**
     * Builds and sends this request through the given endpoint.
     */
    fun execute(endpoint: VelravexInterface): Observable<T>

}
