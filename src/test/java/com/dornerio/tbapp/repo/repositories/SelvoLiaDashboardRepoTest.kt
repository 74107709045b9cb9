/*
 * Checks SelvoLiaDashboardRepo's skill-course calls and SelectDashboardRepo's ongoing dashboard
 * against a server seeded with one product and two announcements. The dashboard list is expected
 * to start with a TitleItem, followed by an AnnouncementsList for the class.
 * filterAnnouncementsById then removes that entry. The setup points BaseRepository at the server,
 * and the teardown closes it and clears the property.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.announcements.AnnouncementsList
import com.dornerio.tbapp.models.viewType.TitleItem
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stub.backend.BackendServer
import java.nio.file.Files

/** A skill course's schedule through SelvoLiaDashboardRepo, and a purchased class's dashboard through SelectDashboardRepo, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class SelvoLiaDashboardRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        // The announcements belong to class-1 and class-2, so the dashboard for class-1 should
        // show only Mock test on Sunday.
        Files.writeString(data, "{\"products\":[{\"_id\":\"skill-1\",\"postNote\":\"Keep a notebook\"}]," +
            "\"announcements\":[{\"docId\":\"class-1\",\"msg\":\"Mock test on Sunday\"},{\"docId\":\"class-2\",\"msg\":\"Other class\"}]}")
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
        // The product's postNote is expected under data.product in the reply.
        val reply = runBlocking { SelvoLiaDashboardRepo().fetchSkillCoursesSchedule("skill-1") }
        assertEquals("Keep a notebook", reply.data.product.postNote)
    }

    @Test
    fun scheduleOfACourseTheStoreLacksFailsWith404() {
        // nope is not a stored product, so fetchSkillCourseStatus is expected to throw an
        // HttpException with status 404.
        val failure = runCatching { runBlocking { SelvoLiaDashboardRepo().fetchSkillCourseStatus("nope", "s1") } }.exceptionOrNull()
        assertTrue("got $failure", failure is HttpException)
        assertEquals(404, (failure as HttpException).code())
    }

    @Test
    fun dashboardShowsTheClassAnnouncementsUntilDismissed() {
        val repo = SelectDashboardRepo(RuntimeEnvironment.getApplication().resources)
        // The first item is expected to be a TitleItem holding the title passed in, followed by
        // the class's single announcement.
        val items = runBlocking { repo.getOngoingDashboardData("class-1", "Bank PO", false, true, false) }
        assertEquals("Bank PO", (items[0] as TitleItem).titleString)
        assertEquals("Mock test on Sunday", (items[1] as AnnouncementsList).announcements.single().msg)
        // After the filter, only the title remains, so the announcements entry for class-1 has
        // been removed.
        assertEquals(listOf(TitleItem("Bank PO")), repo.filterAnnouncementsById("class-1"))
    }

    @Test
    fun dashboardLeavesOutTheAnnouncementsWhenTheirRequestFails() {
        val repo = SelectDashboardRepo(RuntimeEnvironment.getApplication().resources)
        // the server can't be reached, so every card's request fails, the announcements' too
        server.close()
        val items = runBlocking { repo.getOngoingDashboardData("class-1", "Bank PO", false, true, false) }
        // Even with every call failing, the dashboard is expected to hold just the title rather
        // than to throw.
        assertEquals(listOf(TitleItem("Bank PO")), items)
    }
}
