package com.cylerel.pla

import com.cylerel.pla.helpers.exceptions.GenericHttpException
import com.cylerel.pla.helpers.exceptions.UnauthorizedException
import com.cylerel.pla.managers.ApiClient
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.managers.network.requests.pla.QuestionsRequest
import com.cylerel.pla.managers.network.requests.pla.SendQuestionRequest
import com.cylerel.pla.managers.network.requests.pla.ServicesRequest
import com.cylerel.pla.models.api.request.SendQuestionBody
import com.cylerel.pla.models.api.request.UserBody
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @Before
    fun setUp() {
        TestDevice.prepare()
        AuthManager.signOut()
    }

    @Test
    fun signInKeepsTheServersUserAndAWrongPasswordIsTheServersError() {
        val wrong = AuthManager.signIn(UserBody("user@example.com", "wrong", "device")).test()
        eventually { wrong.errorCount() > 0 }
        wrong.assertError { it is GenericHttpException && it.errorCode == 400 }
        assertEquals(null, AuthManager.user)

        signIn()
        assertEquals("user@example.com", AuthManager.user!!.email)
        assertTrue(AuthManager.user!!.authToken.isNotEmpty())
    }

    @Test
    fun aCallWithoutAValidTokenIsUnauthorized() {
        signIn()
        AuthManager.user = AuthManager.user!!.copy(authToken = "expired")
        val services = ApiClient.execute(ServicesRequest()).test()
        eventually { services.errorCount() > 0 }
        services.assertError(UnauthorizedException::class.java)
    }

    @Test
    fun aSentQuestionIsInItsCategorysHistory() {
        signIn()
        val before = await(ApiClient.execute(QuestionsRequest("1"))).size
        await(ApiClient.execute(SendQuestionRequest(SendQuestionBody(questionCategoryId = "1",
                message = "When is the next service?", userCreationDate = "2026-12-14T10:00:00"))))

        val history = await(ApiClient.execute(QuestionsRequest("1")))
        assertEquals(before + 1, history.size)
        assertTrue(history.any { it.messageText == "When is the next service?" })
    }

    private fun signIn() {
        val signIn = AuthManager.signIn(UserBody("user@example.com", "secret1", "device")).test()
        eventually { signIn.completions() > 0 || signIn.errorCount() > 0 }
        signIn.assertComplete()
    }

    private fun <T> await(observable: Observable<T>): T {
        val observer = observable.test()
        eventually { observer.valueCount() > 0 || observer.errorCount() > 0 }
        observer.assertNoErrors()
        return observer.values().first()
    }
}
