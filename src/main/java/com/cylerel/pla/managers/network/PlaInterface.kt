/*
 * Declares the Retrofit endpoints for login and password changes, lists of services, tutorials,
 * manuals and workshops, the machine configurator, ticket, survey and question submission, and PDF
 * reports. Every method returns an RxJava Observable, so no request is sent until a caller
 * subscribes, and each subscription sends its own request. Request and response bodies go through
 * whatever converter the Retrofit instance was built with.
 */
package com.cylerel.pla.managers.network

import com.cylerel.pla.models.api.CommercialDto
import com.cylerel.pla.models.api.ConfigDefaultDto
import com.cylerel.pla.models.api.ConfigMachineDto
import com.cylerel.pla.models.api.ConfigMaterialGroupDto
import com.cylerel.pla.models.api.ConfigOptionalDto
import com.cylerel.pla.models.api.ConfigTypeDto
import com.cylerel.pla.models.api.MachineDetailsDto
import com.cylerel.pla.models.api.ManualDto
import com.cylerel.pla.models.api.QuestionCategoryDto
import com.cylerel.pla.models.api.QuestionDto
import com.cylerel.pla.models.api.ServiceDto
import com.cylerel.pla.models.api.TicketDto
import com.cylerel.pla.models.api.TutorialCategoryDto
import com.cylerel.pla.models.api.TutorialDto
import com.cylerel.pla.models.api.UserDto
import com.cylerel.pla.models.api.WorkshopDto
import com.cylerel.pla.models.api.request.ConfiguratorBody
import com.cylerel.pla.models.api.request.LotReportBody
import com.cylerel.pla.models.api.request.MachineReportBody
import com.cylerel.pla.models.api.request.SendQuestionWrapper
import com.cylerel.pla.models.api.request.SurveyBody
import com.cylerel.pla.models.api.request.UpdateBody
import com.cylerel.pla.models.api.request.UserBody

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * Relative paths here resolve against the client's base URL, unlike the absolute ones in
 * VelravexInterface.
 */
interface PlaInterface {

    companion object {
        private const val VERSION_TWO = "v2.0"
    }

    @POST("authentication/login")
    fun login(@Body body: UserBody): Observable<UserDto>

    /**
     * Wrapping the reply in Response<Void> lets the caller read the status code: a non-2xx reply
     * arrives as a normal item. Plain DTO observables such as login instead fail with an HTTP
     * error.
     */
    @POST("login/reset")
    fun resetPassword(@Body body: HashMap<String, String>): Observable<Response<Void>>

    @PUT("login/update")
    fun updatePassword(@Body body: HashMap<String, UpdateBody>): Observable<Response<Void>>

    @GET("services")
    fun getServices(): Observable<List<ServiceDto>>

    @GET("tutorials")
    fun getTutorials(): Observable<List<TutorialDto>>

    @GET("tutorialCategories")
    fun getTutorialCategories(): Observable<List<TutorialCategoryDto>>

    @GET("configurator/machinetype/list")
    fun getConfigTypes(): Observable<List<ConfigTypeDto>>

    @GET("configurator/pordefecto/list")
    fun getConfigDefaults(): Observable<List<ConfigDefaultDto>>

    @GET("configurator/optional/list")
    fun getConfigOptionals(): Observable<List<ConfigOptionalDto>>

    @GET("configurator/materialgroup/list")
    fun getConfigMaterialGroups(): Observable<List<ConfigMaterialGroupDto>>

    @GET("configurator/configmachine/list")
    fun getConfigMachines(): Observable<List<ConfigMachineDto>>

    /**
     * The material id is placed into the path, so material 12 requests
     * configurator/pordefecto/material/12; the result has the same DTO type as the full list.
     */
    @GET("configurator/pordefecto/material/{material}")
    fun getConfigDefaultsByMaterial(@Path("material") material: Long): Observable<List<ConfigDefaultDto>>

    @GET("configurator/optional/material/{material}")
    fun getConfigOptionalsByMaterial(@Path("material") material: Long): Observable<List<ConfigOptionalDto>>

    @GET("manuals")
    fun getManuals(): Observable<List<ManualDto>>

    /**
     * This returns the raw ResponseBody without parsing it into a DTO, so the caller decides how
     * to read the reply.
     */
    @POST("configurator/request")
    fun createConfiguration(@Body body: ConfiguratorBody): Observable<ResponseBody>

    /**
     * The body is a free-form map, so field names and value types are not checked here and must
     * match what the server expects.
     */
    @POST("ticket/create")
    fun createTicket(@Body body: HashMap<String, Any>): Observable<TicketDto>

    @POST("survey/create")
    fun sendSurvey(@Body body: HashMap<String, SurveyBody>): Observable<Response<Void>>

    @GET("commercial/allbylanguage")
    fun getCommercial(): Observable<CommercialDto>

    @POST("question/create")
    fun sendQuestion(@Body body: SendQuestionWrapper): Observable<ResponseBody>

    /**
     * categoryId is a String while userId is a Long; Retrofit URL-encodes both into the path.
     */
    @GET("question/list/{userId}/{categoryId}")
    fun getQuestions(@Path("userId") userId: Long, @Path("categoryId") categoryId: String): Observable<List<QuestionDto>>

    @GET("question/mobilelist/{userId}")
    fun getQuestionCategories(@Path("userId") userId: Long): Observable<List<QuestionCategoryDto>>

    @POST("report/machine")
    @Streaming
    @Headers("Accept: application/pdf")
    fun getMachineReport(@Body body: MachineReportBody): Observable<ResponseBody>

    @POST("report/lot")
    @Headers("Accept: application/pdf")
    @Streaming
    fun getLotReport(@Body body: LotReportBody): Observable<ResponseBody>

    @GET("machine/chasisnumber/{chassis}")
    fun getMachineDetails(@Path("chassis") chassis: String): Observable<List<MachineDetailsDto>>

    @GET("workshops")
    fun getWorkshops(): Observable<List<WorkshopDto>>
}
