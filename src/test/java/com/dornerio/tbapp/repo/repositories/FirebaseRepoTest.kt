/*
 * Exercises FirebaseRepo's token request and its custom-token sign-in, with one seeded student, in
 * Robolectric's legacy looper mode. Both calls return flows, and each test takes only the first
 * value with first() inside runBlocking. The setup points BaseRepository at the started server and
 * marks the network online. The teardown closes the server and clears that property.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import retrofit2.HttpException
import stub.backend.BackendServer
import java.nio.file.Files

/** FirebaseRepo against the backend stand-in and the database sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.LEGACY)
class FirebaseRepoTest {
    /**
     * Started fresh for each test from a temporary file holding one student.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"students\":[{\"_id\":\"s1\",\"name\":\"Asha\"}]}")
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
    fun tokenRequestTheServerDoesNotAnswerFailsWithItsStatus() {
        // runCatching outside runBlocking captures the exception raised while collecting the flow.
        // The test expects the server's HttpException itself, with status 404.
        val failure = runCatching { runBlocking { FirebaseRepo().getFirebaseToken().first() } }.exceptionOrNull()
        assertTrue("got $failure", failure is HttpException)
        assertEquals(404, (failure as HttpException).code())
    }

    @Test
    fun signInSucceedsWithATokenAndFailsWithABlankOne() {
        // A token naming s1 is expected to give RequestResult.Success.
        val signedIn = runBlocking { FirebaseRepo().singInWithCustomTokenOnFirebase("token-s1").first() }
        assertTrue(signedIn is RequestResult.Success)

        // A single-space token is expected to come back as RequestResult.Error in the flow rather
        // than as a thrown exception.
        val refused = runBlocking { FirebaseRepo().singInWithCustomTokenOnFirebase(" ").first() }
        assertTrue(refused is RequestResult.Error)
    }
}
