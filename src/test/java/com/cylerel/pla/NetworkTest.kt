/*
 * Checks two rules of the network layer. A request made with a token the server rejects fails with
 * UnauthorizedException. The UTC date serializer reads telemetry timestamps right while many
 * threads use one Gson at once.
 */
package com.cylerel.pla

import com.cylerel.pla.helpers.exceptions.UnauthorizedException
import com.cylerel.pla.managers.ApiClient
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.managers.network.builder.UTCDateSerializer
import com.cylerel.pla.managers.network.requests.pla.ServicesRequest
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NetworkTest : SignedInTest() {

    @Test
    fun aCallWithoutAValidTokenIsUnauthorized() {
        // Only the token is replaced; the rest of the signed-in user stays as set up.
        AuthManager.user = AuthManager.user!!.copy(authToken = "expired")
        val services = ApiClient.execute(ServicesRequest()).test()
        eventually { services.errorCount() > 0 }
        services.assertError(UnauthorizedException::class.java)
    }

    @Test
    fun theTelemetryDatesParsedInParallelAreEachReadRight() {
        val gson = GsonBuilder().registerTypeAdapter(Date::class.java, UTCDateSerializer("yyyy-MM-dd'T'HH:mm:ss")).create()
        // The day runs from 1 to 28, so every month is valid; for it = 13 the text is
        // "2035-02-13T13:13:00".
        val texts = (1..28).map { "2035-%02d-%02dT%02d:%02d:00".format(it % 12 + 1, it, it % 24, it) }
        val pool = Executors.newFixedThreadPool(8)
        // 40 rounds of the 28 texts make 1120 parses, spread over 8 threads that share one Gson
        // and so one serializer.
        val parsed = (1..40).flatMap { texts }.map { text -> text to pool.submit(Callable { gson.fromJson("\"$text\"", Date::class.java) }) }
        // Each result must equal its text read as UTC; the text doubles as the failure message.
        parsed.forEach { (text, date) -> assertEquals(text, Date.from(Instant.parse(text + "Z")), date.get()) }
        pool.shutdown()
    }
}
