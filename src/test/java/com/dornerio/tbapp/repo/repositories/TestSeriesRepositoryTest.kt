package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import java.nio.file.Files

/** A test series section's tests through TestSeriesRepository, from the backend stand-in's tests. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class TestSeriesRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"tests\":[{\"_id\":\"a1\",\"title\":\"Mock 1\",\"testSeriesId\":\"s1\"}," +
                "{\"_id\":\"b1\",\"title\":\"Other\",\"testSeriesId\":\"s2\"},{\"_id\":\"a2\",\"title\":\"Mock 2\",\"testSeriesId\":\"s1\"}]," +
                "\"testSeries\":[{\"_id\":\"s1\",\"name\":\"SSC Mocks\",\"categoryId\":\"c1\"},{\"_id\":\"s2\",\"name\":\"Bank Mocks\",\"categoryId\":\"c2\"}]}")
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
    fun sectionTestsAreTheSeriesOwnTests() {
        val reply = runBlocking { TestSeriesRepository().getSubsectionTests(true, "s1", "sec", "sub", 0, 10) }
        assertEquals(listOf("Mock 1", "Mock 2"), reply.testSeriesSectionTests.tests.map { it.title })
        assertEquals(false, reply.curTime.isEmpty())
    }

    @Test
    fun aCategoryListsItsTestSeries() {
        val resources = org.robolectric.RuntimeEnvironment.getApplication().resources
        val page = runBlocking { app.attempted.ResourceRepository(resources).getTestsByCategoryFirstPage("c1", "0", "10") }
        assertEquals(listOf("SSC Mocks"), page.map { (it as com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries).name })
    }
}
