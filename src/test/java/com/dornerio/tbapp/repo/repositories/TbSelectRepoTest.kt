package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import java.nio.file.Files

/** The select page's scholarship test through TbSelectRepo, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class TbSelectRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"scholarshipTests\":[{\"_id\":\"st1\",\"title\":\"Bank scholarship\",\"isSkillCourse\":false}," +
            "{\"_id\":\"st2\",\"title\":\"Coding scholarship\",\"isSkillCourse\":true}]}")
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
    fun eachPageGetsItsOwnScholarshipTests() {
        val resources = RuntimeEnvironment.getApplication().resources
        fun titles(skill: Boolean) = runBlocking { TbSelectRepo(resources, skill).getScholarshipTest() }!!
            .data.tests.orEmpty().map { it.title }
        assertEquals(listOf("Bank scholarship"), titles(false))
        assertEquals(listOf("Coding scholarship"), titles(true))
    }
}
