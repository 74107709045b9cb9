/*
 * Checks that PreviousYearPaperRepo's test overview, fetched through TestInfoFetch, comes back for
 * a stored test and fails for an unknown id. Each test starts a server seeded with one test,
 * pyp-1, and points BaseRepository at it. The teardown closes the server and clears the property.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import stub.backend.BackendServer
import java.nio.file.Files

/** A previous-year paper's test overview through PreviousYearPaperRepo, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class PreviousYearPaperRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        // Only pyp-1 is seeded, so any other id is absent from the store.
        Files.writeString(data, "{\"tests\":[{\"_id\":\"pyp-1\",\"title\":\"SBI PO 2019\",\"isPyp\":true}]}")
        server = BackendServer.start(data)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun overviewOfAStoredTestComesBack() {
        // TestInfoFetch wraps the repository and the test id, and fetch() makes the request.
        val reply = runBlocking { TestInfoFetch(PreviousYearPaperRepo(), "pyp-1").fetch() }
        // success is compared as the string true, not a boolean.
        assertEquals("true", reply.success)
        assertNotNull(reply.data)
    }

    @Test
    fun overviewOfATestTheStoreLacksFailsWith404() {
        // An unknown id is expected to surface as an HttpException with status 404 rather than as
        // a reply with empty data.
        val failure = runCatching { runBlocking { TestInfoFetch(PreviousYearPaperRepo(), "nope").fetch() } }.exceptionOrNull()
        assertTrue("got $failure", failure is HttpException)
        assertEquals(404, (failure as HttpException).code())
    }
}
