/*
 * Checks ScholarshipRepo's class date range and TbSelectRepo's scholarship tests against a server
 * seeded with one class product and two scholarship tests. Both repositories are built from the
 * application's resources. TbSelectRepo also takes a skill flag, which decides which of the two
 * tests it returns. The setup points BaseRepository at the server and marks the network online.
 */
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

/** The timetable's class dates through ScholarshipRepo, and the select page's scholarship test through TbSelectRepo, from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class ScholarshipRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        // One test has isSkillCourse false and the other true, so each flag value should pick
        // exactly one.
        Files.writeString(data, "{\"products\":[{\"_id\":\"class-1\",\"classProperties\":{\"classType\":" +
            "{\"classFrom\":\"2026-01-05T00:00:00Z\",\"classTill\":\"2026-03-31T00:00:00Z\"}}}]," +
            "\"scholarshipTests\":[{\"_id\":\"st1\",\"title\":\"Bank scholarship\",\"isSkillCourse\":false}," +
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
    fun aClassRunsBetweenItsStoredDates() {
        val repo = ScholarshipRepo(RuntimeEnvironment.getApplication().resources)
        val dates = runBlocking { repo.getClassDates("class-1") }
        // The start and end strings are expected back exactly as stored, as a Pair in that order.
        assertEquals(Pair("2026-01-05T00:00:00Z", "2026-03-31T00:00:00Z"), dates)
    }

    @Test
    fun eachPageGetsItsOwnScholarshipTests() {
        val resources = RuntimeEnvironment.getApplication().resources
        // A local helper that builds a repository for the given flag and maps the returned tests
        // to their titles. A null reply fails with a NullPointerException, and a null test list
        // becomes empty.
        fun titles(skill: Boolean) = runBlocking { TbSelectRepo(resources, skill).getScholarshipTest() }!!
            .data.tests.orEmpty().map { it.title }
        // false selects the test whose isSkillCourse is false, and true selects the other.
        assertEquals(listOf("Bank scholarship"), titles(false))
        assertEquals(listOf("Coding scholarship"), titles(true))
    }
}
