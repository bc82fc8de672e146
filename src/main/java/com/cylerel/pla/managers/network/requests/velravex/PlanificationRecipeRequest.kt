/*
 * Uploads a recipe image for a planification as a raw octet-stream body and returns the server's
 * response body without changing local data.
 */
package com.cylerel.pla.managers.network.requests.velravex

import com.cylerel.pla.managers.network.VelravexInterface
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

class PlanificationRecipeRequest(private val planificationId: Long?, private val recipeImage: ByteArray) : VelravexRequest<ResponseBody> {

    override fun execute(endpoint: VelravexInterface): Observable<ResponseBody> {
        val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), recipeImage)

        // planificationId must be non-null, because `!!` throws synchronously from execute before
        // any Observable exists.
        return endpoint.uploadPlanificationRecipe(planificationId!!, requestFile)

    }
}
