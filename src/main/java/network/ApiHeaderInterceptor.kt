/*
 * Decorates every outgoing request and wraps any failures. intercept checks connectivity first and
 * throws NoConnectionException without sending. It then adds a language query parameter and sets
 * the auth, client and app-type headers. A successful response has its api-release-version header
 * saved, while an unsuccessful one goes to reportFailure, which does nothing. Any exception thrown
 * by proceed or by the response handling becomes an ApiException carrying the method and the
 * original URL.
 */
package network

import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.prefs.MySharedPreferences
import exceptions.ApiException
import exceptions.NoConnectionException
import release.ReleaseVersionStore
import clienttype.ClientTypeProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Whenever a request is made, an interceptor runs. Add here all header changes to be done before each request.
 */
class ApiHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // The version code is read before the connectivity check, even for requests that are never
        // sent.
        val versionCode = DateUtils.getVersionCode(TBApplication.getInstance())
        val originalHttpUrl = original.url
        val method = original.method
        if (!NetworkUtils.isConnected(TBApplication.getInstance().applicationContext)) {
            throw NoConnectionException(method, originalHttpUrl)
        }

        // addQueryParameter appends, so any language parameter already on the URL is kept next to
        // the new one.
        val urlWithLanguage = originalHttpUrl.newBuilder()
            .addQueryParameter("language", TBApplication.appLanguage?.code)
            .build()

        val requestBuilder: Request.Builder = original.newBuilder()
            .url(urlWithLanguage)
            .header("Authorization", "Bearer " + MySharedPreferences.getServerToken())
            .header("X-Tb-Client", "tbapp," + versionCode)
            .header("X-Tb-App-Type", ClientTypeProvider.appType())
            .method(original.method, original.body)

        val request: Request = requestBuilder.build()
        return try {
            val response = chain.proceed(request)
            if (response.isSuccessful) {
                checkReleaseVersion(response)
            } else {
                reportFailure(IOException(), urlWithLanguage.toString())
            }
            response
        } catch (exception: Exception) {
            throw ApiException(
                method,
                originalHttpUrl,
                exception.localizedMessage.orEmpty()
            )
        }
    }

    @Suppress("UnusedPrivateMember")
    private fun reportFailure(
        exception: IOException,
        url: String
    ) {
        // Failures are currently not reported.
    }

    private fun checkReleaseVersion(response: Response) {
        // If the header is missing, the stored release version is left unchanged.
        response.headers["api-release-version"]?.let { releaseVersion ->
            ReleaseVersionStore.save(releaseVersion)
        }
    }
}
