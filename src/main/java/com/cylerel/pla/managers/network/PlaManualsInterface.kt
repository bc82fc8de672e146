/*
 * Downloads manual PDFs by their upload path.
 */
package com.cylerel.pla.managers.network

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Streaming

interface PlaManualsInterface {

    /**
     * encoded = true keeps slashes in pdfPath as path separators, and the leading slash replaces
     * any path on the base URL.
     */
    @GET("/imagenes/uploads/{pdfPath}")
    @Headers("Accept: application/pdf")
    @Streaming
    fun getManual(@Path("pdfPath", encoded = true) pdf: String): Observable<ResponseBody>
}
