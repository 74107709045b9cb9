package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import java.nio.file.Files

/** A custom course group from the backend stand-in: its title, each course's counts and label. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class CustomGroupRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, """{"customGroups":[{"_id":"cg1","group":{"title":"Bank courses"},
            "labels":{"c1":{"condition":"seats-left"},"c2":{"condition":"unknown"}},
            "classes":[{"_id":"c1","titles":"SBI PO","classProperties":{"classType":{"classFrom":"2099-01-01T00:00:00Z"}},
              "classInfo":{"classFeature":{"features":[{"type":"Live Class","count":40},{"type":"Test","count":12}]}}},
             {"_id":"c2","titles":"IBPS Clerk","classProperties":{"classType":{"classFrom":"2001-01-01T00:00:00Z"}}}]}]}""")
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
    fun groupCoursesCarryCountsAndLabels() {
        val repo = CustomGroupRepo()
        val courses = runBlocking { repo.getCustomGroupContent("cg1") }.map { it as Course }
        assertEquals("Bank courses", repo.groupTitle)
        assertEquals(listOf("SBI PO", "IBPS Clerk"), courses.map { it.titles })
        assertEquals(40, courses[0].liveClassCount)
        assertEquals(12, courses[0].testCount)
        assertEquals(R.drawable.bg_gradient_pink, courses[0].labelData!!.background)
        assertNull(courses[1].labelData)
    }
}
