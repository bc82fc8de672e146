/*
 * Builds and caches two Retrofit services, each backed by its own OkHttp client. Each endpoint is
 * built on first access. getClient puts that endpoint's header interceptor ahead of the shared
 * logging and error interceptors. getRetrofit then adds the Rx call adapter, the base URL and the
 * client, and each endpoint adds its own Gson converter factory. The header interceptors read
 * AuthManager's user on every request, so a token set after a client is built still reaches later
 * calls.
 */
package com.cylerel.pla.managers.network.builder

import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.helpers.PrefsHelper
import com.cylerel.pla.managers.network.VelravexInterface
import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.managers.network.factories.InnerKeyConverterFactory
import com.cylerel.pla.managers.network.factories.QualifiedTypeConverterFactory

import com.google.gson.GsonBuilder

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Factory responsable for building the Retrofit implementations of the PlaInterface and the VelravexInterface
 */
object RetrofitFactory {

    /**
     * The pattern has no zone or offset field, so the time zone comes from whichever formatter
     * uses it.
     */
    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    // Interceptors
    internal val plaInterceptor by lazy {
        Interceptor { chain ->
            chain.request()
                    .newBuilder()
                    .apply {
                        addHeader("Accept", "application/json")
                        addHeader("X-PLA-LANGUAGE", Locale.getDefault().language)
                        // When there is no user or no token, the request is sent without an
                        // Authorization header.
                        AuthManager.user?.authToken?.let {
                            // For example, a token abc gives the header value "Bearer abc".
                            val bearerAuth = "Bearer %s".format(it)
                            addHeader("Authorization", bearerAuth)
                        }
                    }
                    .build()
                    .let(chain::proceed)
        }
    }

    internal val velravexInterceptor by lazy {
        Interceptor { chain ->
            chain.request()
                    .newBuilder()
                    .apply {
                        // For example, a token abc gives "Token abc". It is skipped when there is
                        // no user or no token.
                        AuthManager.user?.velravexToken?.let {
                            val headerToken = "Token %s".format(it)
                            addHeader("Authorization", headerToken)
                        }
                        addHeader("Accept-Language", Locale.getDefault().language)
                    }
                    .build()
                    .let(chain::proceed)
        }
    }

    /**
     * The same interceptor instances go into both clients. Logging is set to NONE, so it records
     * nothing.
     */
    private val interceptors by lazy {
        arrayListOf(
                HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE },
                HttpErrorInterceptor()
        )
    }

    // Clients
    val plaEndpoint: PlaInterface by lazy {
        // This uses Gson's built-in pattern support with no time zone set here, unlike the UTC
        // serializer used by the other endpoint.
        val plaGson = GsonBuilder().setDateFormat(DATE_FORMAT).create()
        getRetrofit(getClient(plaInterceptor), PrefsHelper.getBsfBaseUrl("https://backend-prd.example/api/"))
                .addConverterFactory(InnerKeyConverterFactory.create(plaGson))
                .build()
                .create(PlaInterface::class.java)
    }

    val velravexEndpoint: VelravexInterface by lazy {
        // Dates for this endpoint are read and written as UTC through UTCDateSerializer.
        val velravexGson =  GsonBuilder()
                .registerTypeAdapter(Date::class.java, UTCDateSerializer(DATE_FORMAT))
                .create()
        getRetrofit(getClient(velravexInterceptor), PrefsHelper.getVelravexBaseUrl("https://partner-api.example"))
                .addConverterFactory(QualifiedTypeConverterFactory.create(velravexGson))
                .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) } // callbacks on the main thread, as on a device
                .build()
                .create(VelravexInterface::class.java)
    }

    /**
     * Creates an Retrofi.Builder instance
     */
    internal fun getRetrofit(client: OkHttpClient, url: String): Retrofit.Builder =
            Retrofit.Builder().apply {
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                baseUrl(url)
                client(client)
            }

    /**
     * Creates a OkHttpClient instance with interceptors and timeouts
     */
    internal fun getClient(apiInterceptor: Interceptor): OkHttpClient {
        // Connect and read allow three minutes each, while writes allow thirty seconds.
        return OkHttpClient.Builder().apply {
            connectTimeout(3, TimeUnit.MINUTES)
            readTimeout(3, TimeUnit.MINUTES)
            writeTimeout(30, TimeUnit.SECONDS)
            addInterceptor(apiInterceptor)

            // Interceptors run in the order they were added. The header interceptor therefore
            // changes the request first, and an exception from HttpErrorInterceptor passes back
            // out through it.
            interceptors.forEach { interceptor ->
                addInterceptor(interceptor)
            }
        }.build()
    }
}
