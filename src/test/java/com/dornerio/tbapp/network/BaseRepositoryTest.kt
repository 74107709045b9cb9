/*
 * Runs a small repository, built the way the app's are, against a local JDK HTTP server;
 * BaseRepository is pointed at it through a system property set before each test. The server
 * records the client header it saw. It answers id c1 with 200 and a course body, and any other id
 * with a 404 JSON error. One test checks the request and the parsed body; the other checks that
 * the error text is taken from the error body.
 */
package com.dornerio.tbapp.network

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import retrofit2.http.GET
import retrofit2.http.Path
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {

    interface EchoService {
        @GET("api/v1/courses/{id}")
        suspend fun getCourse(@Path("id") id: String): Map<String, Any>
    }

    /** A repository as the app's are written: a service from [retrofit], calls on [ioDispatcher]. */
    class CourseRepo : BaseRepository() {
        /**
         * The tests construct CourseRepo only after startServer has set the base URL property.
         */
        private val service = retrofit.create(EchoService::class.java)

        /**
         * Any exception, including the HttpException Retrofit throws for a non-2xx reply, becomes
         * RequestResult.Error instead of propagating; the 404 test relies on this.
         */
        suspend fun course(id: String): RequestResult<Map<String, Any>> = withContext(ioDispatcher) {
            try {
                RequestResult.Success(service.getCourse(id))
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }

    private lateinit var server: HttpServer
    private var seenClient: String? = null

    @Before
    fun startServer() {
        // Port 0 lets the OS pick a free port. The real port is read back from server.address when
        // building the base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v1/courses/") { exchange ->
            seenClient = exchange.requestHeaders.getFirst("X-Tb-Client")
            // The id is the last path segment, so /api/v1/courses/zz gives zz and the 404 body
            // names it.
            val id = exchange.requestURI.path.substringAfterLast('/')
            val (code, body) = if (id == "c1") 200 to """{"_id":"c1","title":"Algebra"}"""
            else 404 to """{"success":false,"message":"Course $id not found"}"""
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The trailing slash matters, because Retrofit resolves the relative path
        // api/v1/courses/{id} against this base.
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        com.dornerio.tbapp.TestNetwork.online()
    }

    @After
    fun stopServer() {
        server.stop(0)
        // Clearing the property keeps later tests from being sent to this stopped server's port.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun requestGoesToTheConfiguredServerWithTheClientHeader() = runBlocking {
        val result = CourseRepo().course("c1")
        assertTrue(result is RequestResult.Success)
        assertEquals("Algebra", (result as RequestResult.Success).data["title"])
        assertTrue("client header $seenClient", seenClient!!.startsWith("tbapp,"))
    }

    @Test
    fun httpErrorComesBackAsErrorWithTheServersMessage() = runBlocking {
        val result = CourseRepo().course("zz")
        val error = (result as RequestResult.Error).error
        assertEquals("Course zz not found", NetworkUtils.getErrorMessage(RuntimeEnvironment.getApplication(), error))
    }
}
