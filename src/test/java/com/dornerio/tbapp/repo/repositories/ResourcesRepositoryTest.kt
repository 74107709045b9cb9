/*
 * Checks that ResourcesRepository.searchCourses returns a list of tabs. The first tab holds every
 * hit, and each later tab pairs a module type with its hits. ApplicationHolder is initialised
 * before the server starts. The setup points BaseRepository at the server, marks the network
 * online and saves a token for s1. The repository is built from the application's resources.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.course.search.CourseSearchRequest
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import video.player.ApplicationHolder
import java.nio.file.Files

/** A course search comes back as the all-results tab plus one tab per module type. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class ResourcesRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        val data = Files.createTempFile("backend", ".json")
        // Three entities in course c1. Two titles contain Algebra, a Video and a Notes, and
        // Geometry does not, so the query algebra is expected to match two of them regardless of
        // case.
        Files.writeString(data, "{\"students\":[{\"_id\":\"s1\"}],\"entities\":[" +
            "{\"_id\":\"e1\",\"courseId\":\"c1\",\"type\":\"Video\",\"title\":\"Algebra basics\"}," +
            "{\"_id\":\"e2\",\"courseId\":\"c1\",\"type\":\"Notes\",\"title\":\"Algebra notes\"}," +
            "{\"_id\":\"e3\",\"courseId\":\"c1\",\"type\":\"Video\",\"title\":\"Geometry\"}]}")
        server = BackendServer.start(data)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
        MySharedPreferences.saveServerToken(server.signIn("s1"), 3600)
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun searchGroupsHitsByType() = runBlocking {
        val repo = ResourcesRepository(RuntimeEnvironment.getApplication().resources)
        val tabs = repo.searchCourses(CourseSearchRequest("c1", "algebra", "", "en", null))
        // The all-results tab has 2 hits, then the Video tab has 1 and the Notes tab has 1.
        assertEquals(listOf(2, 1, 1), tabs.map { it.second.moduleList.size })
        // drop(1) skips the all-results tab. The type tabs are expected in the order their types
        // first appear in the store.
        assertEquals(listOf("Video", "Notes"), tabs.drop(1).map { it.first })
        // Every hit fits in the first page, so no further page is expected.
        assertFalse(repo.hasMoreResults())
    }
}
