package com.dornerio.tbapp.repo.repositories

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

/** A skill course's schedule through SelvoLiaDashboardRepo, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class SelvoLiaDashboardRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"products\":[{\"_id\":\"skill-1\",\"postNote\":\"Keep a notebook\"}]}")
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
    fun scheduleOfAStoredCourseComesBack() {
        val reply = runBlocking { SelvoLiaDashboardRepo().fetchSkillCoursesSchedule("skill-1") }
        assertEquals("Keep a notebook", reply.data.product.postNote)
    }

    @Test
    fun scheduleOfACourseTheStoreLacksFailsWith404() {
        val failure = runCatching { runBlocking { SelvoLiaDashboardRepo().fetchSkillCourseStatus("nope", "s1") } }.exceptionOrNull()
        assertTrue("got $failure", failure is HttpException)
        assertEquals(404, (failure as HttpException).code())
    }
}
