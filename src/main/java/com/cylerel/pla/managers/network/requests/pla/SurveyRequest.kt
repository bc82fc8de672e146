/*
 * Nests the survey body under the key "survey" in a map and sends it through the endpoint's survey
 * call, returning the raw HTTP response, which carries no parsed body.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.request.SurveyBody

import io.reactivex.Observable

import retrofit2.Response

class SurveyRequest(private val survey: SurveyBody) : PlaRequest<Response<Void>> {
    override fun execute(endpoint: PlaInterface): Observable<Response<Void>> {
        val surveyMap = HashMap<String, SurveyBody>()
        surveyMap["survey"] = survey

        return endpoint.sendSurvey(surveyMap)
    }
}
