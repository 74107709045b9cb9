package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.announcements.AnnouncementsList
import com.dornerio.tbapp.models.viewType.TitleItem
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import java.nio.file.Files

/** A purchased class's dashboard through SelectDashboardRepo, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class SelvoLiaSelectDashboardRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"announcements\":[{\"docId\":\"class-1\",\"msg\":\"Mock test on Sunday\"}," +
            "{\"docId\":\"class-2\",\"msg\":\"Other class\"}]}")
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
    fun dashboardShowsTheClassAnnouncementsUntilDismissed() {
        val repo = SelectDashboardRepo(RuntimeEnvironment.getApplication().resources)
        val items = runBlocking { repo.getOngoingDashboardData("class-1", "Bank PO", false, true, false) }
        assertEquals("Bank PO", (items[0] as TitleItem).titleString)
        assertEquals("Mock test on Sunday", (items[1] as AnnouncementsList).announcements.single().msg)
        assertEquals(listOf(TitleItem("Bank PO")), repo.filterAnnouncementsById("class-1"))
    }
}
