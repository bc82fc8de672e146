/*
 * Requests hourly statistics for a machine over a date range, optionally narrowed to a lot, and
 * returns the server result unchanged without storing anything locally.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.extensions.formatToUTCDate
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.managers.network.factories.ItemsResult
import com.cylerel.pla.models.api.HourStatsDto
import io.reactivex.Observable
import java.util.Date

class StatisticsHourRequest(private val lotId: Long?, private val machineId: Long, private val from: Date, private val to: Date) : VelravexRequest<ItemsResult<HourStatsDto>> {

    companion object {
       /**
        * Both bounds use this pattern, which has no minute field, so they are sent at hour
        * resolution.
        */
       private const val FORMAT = "yyyy-MM-dd-HH"
    }

    override fun execute(endpoint: VelravexInterface): Observable<ItemsResult<HourStatsDto>> {
        val queries = hashMapOf<String, String>().apply {
            // "poligono" is added only when lotId is non-null, and the key is absent otherwise.
            lotId?.let {
                put("poligono", lotId.toString())
            }

            put("movil", machineId.toString())
            put("from", from.formatToUTCDate(FORMAT))
            put("to", to.formatToUTCDate(FORMAT))
        }

        return endpoint.getStatisticsHour(queries)
    }
}
