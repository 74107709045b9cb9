/*
 * Checks how NetworkUtils turns a Retrofit HttpException into text for the user. It shows the
 * server's JSON message when the body has one, and otherwise a generic sentence naming the status
 * code.
 */
package com.dornerio.tbapp.network

import org.robolectric.RuntimeEnvironment
import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkUtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Wraps a Retrofit error response, with the given status and a JSON-typed body, in an
     * HttpException, as a failed call would throw. It returns that exception inside
     * RequestResult.Error.
     */
    private fun httpError(code: Int, body: String): RequestResult<Any> = RequestResult.Error(
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))
    )

    @Test
    fun httpErrorShowsTheServersMessage() {
        val result = httpError(404, """{"success":false,"message":"Course not found"}""")
        val error = (result as RequestResult.Error).throwable
        assertEquals("Course not found", NetworkUtils.getErrorMessage(context, error))
    }

    @Test
    fun httpErrorWithoutMessageShowsItsCode() {
        // The body "oops" holds no JSON message, so the text falls back to one naming status 500.
        val error = (httpError(500, "oops") as RequestResult.Error).error
        assertEquals("Something went wrong (error 500). Please try again.", NetworkUtils.getErrorMessage(context, error))
    }
}
