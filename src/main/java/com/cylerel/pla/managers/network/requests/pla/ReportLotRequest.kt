/*
 * Posts the given lot report body to the endpoint and emits the raw response body, with no parsing
 * or storage.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.request.LotReportBody

import io.reactivex.Observable

import okhttp3.ResponseBody

class ReportLotRequest(private val body: LotReportBody) : PlaRequest<ResponseBody> {

    override fun execute(endpoint: PlaInterface): Observable<ResponseBody> {
        return endpoint.getLotReport(body)
    }
}
