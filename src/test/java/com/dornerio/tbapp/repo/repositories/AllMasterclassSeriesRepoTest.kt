package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.masterclassmodule.HeadingModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import java.nio.file.Files

/** The masterclass landing: categories with ongoing series, and the upcoming/ongoing/past sections of one. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class AllMasterclassSeriesRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, """{"superGroups":[{"_id":"sg1","name":"Banking Exams","hasOngoing":true},
            {"_id":"sg2","name":"Railways","hasOngoing":false}],
            "masterclasses":[{"_id":"m1","superGroupId":"sg1"},{"_id":"m2","superGroupId":"sg2"}],
            "lessons":[{"_id":"l1","superGroupId":"sg1","lessonType":"upcoming"},{"_id":"l2","superGroupId":"sg1","lessonType":"past"},
            {"_id":"l3","superGroupId":"sg1","lessonType":"past"},{"_id":"l4","superGroupId":"sg2","lessonType":"live"}]}""")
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
    fun landingListsCategoriesAndSections() {
        val repo = AllMasterclassSeriesRepo(skillCourse = true)
        assertEquals(listOf("For You", "Banking"), runBlocking { repo.getMCCategory(filterOngoing = true) }!!.map { it.name })

        val items = runBlocking { repo.getAllSeriesList("sg1") }
        assertEquals(3, items.count { it is HeadingModel })
        assertEquals(listOf("l1"), (items[1] as LessonsModel.Data).lessons.map { it._id })
        assertEquals(listOf("m1"), items.filterIsInstance<MasterclassSeries>().map { it._id })
        val past = items.filterIsInstance<Lesson>()
        assertEquals(listOf("l2", "l3"), past.map { it._id })
        assertEquals(true, past.all { it.isSkillCourse })
    }
}
