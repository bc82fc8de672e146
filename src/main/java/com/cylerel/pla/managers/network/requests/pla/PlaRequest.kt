/*
 * Each request builds its Observable call from the given endpoint.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface

import io.reactivex.Observable

interface PlaRequest<T> {

    fun execute(endpoint: PlaInterface): Observable<T>
}
