/*
 * Builds the query for an analysis of one lot and one machine over a time range, and returns the
 * endpoint's Observable without storing anything.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.extensions.formatToUTCDate
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.AnalysisDto
import io.reactivex.Observable
import java.util.Date
import java.util.HashMap

class AnalysisRequest(private val lotId: Long,
                      private val machineId: Long,
                      private val from: Date,
                      private val to: Date): VelravexRequest<AnalysisDto> {

    override fun execute(endpoint: VelravexInterface): Observable<AnalysisDto> {

        val queryParams = HashMap<String, String>().apply {
            put("poly", lotId.toString())
            put("movil", machineId.toString())
            // Both bounds are formatted with the same pattern through formatToUTCDate, so from and
            // to always reach the server in one shape.
            put("from", from.formatToUTCDate("yyyy-MM-dd-HH-mm-ss"))
            put("to", to.formatToUTCDate("yyyy-MM-dd-HH-mm-ss"))
        }

        return endpoint.getAnalysis(queryParams)
    }

}
