/*
 * Turns a MapBody into the query for a map image and returns the raw ResponseBody, leaving it to
 * the caller to consume; nothing is stored locally.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.extensions.formatToUTCDate
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.models.api.request.MapBody
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.ResponseBody

class MapImageRequest(private val body: MapBody)
    : VelravexRequest<ResponseBody> {

    override fun execute(endpoint: VelravexInterface): Observable<ResponseBody> {

        val queryParams = HashMap<String, String>().apply {
            put("movil", body.machineId.toString())
            // from and to use the same date pattern as AnalysisRequest.
            put("from", body.from.formatToUTCDate("yyyy-MM-dd-HH-mm-ss"))
            put("to", body.to.formatToUTCDate("yyyy-MM-dd-HH-mm-ss"))
            put("poly", body.lotId.toString())
            put("field", body.type)
            // clip is sent as the string form of body.getClip(), and refs is always sent as the
            // string 1.
            put("clip", body.getClip().toString())
            put("refs", 1.toString())
        }

        return endpoint.getMapImage(queryParams)
    }

}
