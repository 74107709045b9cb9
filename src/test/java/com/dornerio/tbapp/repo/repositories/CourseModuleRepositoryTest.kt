package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.course.aboutTheCourse.CourseDetails
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import stub.backend.BackendServer
import java.nio.file.Files

/** A course's details through CourseModuleRepository and AboutTheCourseRepository, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class CourseModuleRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"products\":[{\"_id\":\"c1\",\"titles\":\"Algebra Batch\"}]}")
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
    fun storedCourseComesBack() {
        val course = runBlocking { CourseModuleRepository().getCourseDetails("c1") }
        assertEquals("Algebra Batch", course.data.product.titles)
    }

    @Test
    fun aboutTheCourseOpensWithTheCourseDetails() {
        val items = runBlocking { AboutTheCourseRepository().getCourseDetails("c1", "") }
        assertEquals("Algebra Batch", (items.first() as CourseDetails).title)
    }

    @Test
    fun courseTheStoreLacksFailsWith404() {
        val failure = runCatching { runBlocking { CourseModuleRepository().getCourseDetails("nope") } }.exceptionOrNull()
        assertTrue("got $failure", failure is HttpException)
        assertEquals(404, (failure as HttpException).code())
    }
}
