/*
 * Declares the Retrofit endpoints for machine, nozzle, lot, statistics, map, image and
 * planification data. The methods mix Call, which the caller executes or enqueues, with RxJava
 * Observable, which sends on subscription, so changing a return type changes every call site.
 * Every path starts with a slash, so it replaces any path on the base URL, and query parameters
 * written into a path are sent along with those from @Query and @QueryMap.
 */
package com.cylerel.pla.managers.network

import com.cylerel.pla.managers.network.annotations.ApiOne
import com.cylerel.pla.managers.network.factories.ItemsResult
import com.cylerel.pla.models.HourStatsResultDto
import com.cylerel.pla.models.api.AnalysisDto
import com.cylerel.pla.models.api.HourStatsDto
import com.cylerel.pla.models.api.LatestInfoDto
import com.cylerel.pla.models.api.LotDto
import com.cylerel.pla.models.api.MachineDto
import com.cylerel.pla.models.api.PeakDto
import com.cylerel.pla.models.api.PlanificationDto
import com.google.gson.JsonObject

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface VelravexInterface {


    /**
     * There are two getMachines overloads: this one returns a Call with full=1 fixed in the path,
     * while the one below takes any query map and returns an Observable.
     */
    @GET("/api/moviles?full=1")
    fun getMachines(): Call<List<MachineDto>>

    @GET("/api/moviles/{id}")
    fun getMachine(@Path("id") id: Long, @QueryMap options: Map<String, String>): Observable<MachineDto>

    @GET("/api/moviles")
    fun getMachines(@QueryMap options: Map<String, String>): Observable<List<MachineDto>>

    @FormUrlEncoded
    @PATCH("/api/moviles/{id}")
    fun updateMachine(@Path("id") machineId: Long, @Field("description") machineName: String): Call<MachineDto>

    /**
     * When search is null, Retrofit leaves that parameter out, so the request asks for an
     * unfiltered page of up to 200 items.
     */
    @ApiOne
    @GET("/api/nozzle?page_size=200")
    fun getPeaks(@Query("search") search: String?): Observable<List<PeakDto>>

    @PATCH("/api/nozzle/{id}")
    fun updatePeak(@Path("id") id: Long, @Body peak: PeakDto): Observable<PeakDto>

    @GET("/api/ultimo")
    fun getMachineLatestInfo(@Query("movil") machineId: Long): Observable<LatestInfoDto>

    @GET("/api/analisis")
    fun getAnalysis(@QueryMap options: Map<String, String>): Observable<AnalysisDto>

    /**
     * This shares its path with getHourStats below. This form takes arbitrary query options and
     * returns an Observable of ItemsResult, while the other fixes four parameters and returns a
     * Call.
     */
    @GET("/api/estadistica_hora?meta=1")
    fun getStatisticsHour(@QueryMap options: Map<String, String>): Observable<ItemsResult<HourStatsDto>>

    @GET("/api/estadistica_hora?meta=1")
    fun getHourStats(@Query("movil") machineId: Long, @Query("from") from: String, @Query("to") to: String, @Query("poligono") lotId: String): Call<HourStatsResultDto>

    @GET("/api/poligonos/{id}")
    fun getLot(@Path("id") id: Long): Call<LotDto>

    @GET("/api/ultimo")
    fun getLastInfo(@Query("movil") id: Long): Call<JsonObject>

    /**
     * The update and delete paths for lots end in a slash while getLot's does not; each path
     * string is sent exactly as written.
     */
    @PATCH("/api/poligonos/{id}/")
    fun updateLot(@Path("id") id: Long, @Body lot: LotDto): Call<LotDto>

    @POST("/api/poligonos/")
    fun createLot(@Body lot: LotDto): Call<LotDto>

    @DELETE("/api/poligonos/{id}/")
    fun deleteLot(@Path("id") id: Long): Observable<Response<Void>>

    @ApiOne
    @GET("/api/poligonos?full=1&page_size=200")
    fun getLots(@Query("page") page: Int): Observable<List<LotDto>>

    @GET("/api/mapa")
    fun getMap(@Query("movil") id: Long, @Query("mode") mode: Int, @Query("from") from: String, @Query("to") to: String): Call<JsonObject>

    @ApiOne
    @GET("/api/preaplicacion")
    fun getPlanifications(@Query("page") page: Int): Observable<List<PlanificationDto>>

    @GET("/api/preaplicacion/{id}?picos=1")
    fun getPlanification(@Path("id") planificationId: Long): Observable<PlanificationDto>

    @POST("/api/preaplicacion/")
    fun createPlanification(@QueryMap options: Map<String, String>, @Body planification: PlanificationDto): Observable<PlanificationDto>

    @PATCH("/api/preaplicacion/{id}")
    fun updatePlanification(@Path("id") planificationId: Long, @QueryMap options: Map<String, String>, @Body planification: PlanificationDto): Observable<PlanificationDto>

    @DELETE("/api/preaplicacion/{id}?picos=1")
    fun deletePlanification(@Path("id") planificationId: Long): Observable<Response<Void>>

    /**
     * Both upload methods post to the same path with the fixed file name upload.jpg; the
     * RequestBody the caller builds carries the content type.
     */
    @Headers("Content-Disposition: attachment; filename=upload.jpg")
    @POST("/api/preaplicacion-upload/{id}/")
    fun uploadPlanificationRecipe(@Path("id") id: Long, @Body recipe: RequestBody): Observable<ResponseBody>

    @Headers("Content-Disposition: attachment; filename=upload.jpg")
    @POST("/api/preaplicacion-upload/{id}/")
    fun uploadPreApplication(@Path("id") id: Long, @Body recipe: RequestBody): Call<ResponseBody>

    @GET("/api/image")
    fun getMapImage(@QueryMap options: Map<String, String>): Observable<ResponseBody>
}
