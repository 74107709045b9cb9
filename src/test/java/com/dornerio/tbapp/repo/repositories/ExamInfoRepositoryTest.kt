package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import java.nio.file.Files

/** An exam page's info with its latest updates, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class ExamInfoRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"targets\":[{\"_id\":\"cgl\"}],\"examPages\":[" +
            "{\"_id\":\"notice\",\"targetId\":\"cgl\"},{\"_id\":\"syllabus\",\"targetId\":\"cgl\"},{\"_id\":\"other\",\"targetId\":\"chsl\"}]}")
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
    fun examInfoCarriesItsOwnLatestUpdates() {
        val info = runBlocking { ExamInfoRepository().getInfoAndUpdates("cgl") }
        assertEquals(2, info.latestExamUpdates?.size)
    }
}
