/*
 * Checks TestSeriesRepository's section tests, attempted ResourceRepository's test series by
 * category, and TestRepository's instruction page, all served from one seeded store. The store
 * holds one detailed test, three tests spread over two series, and two series in separate
 * categories. The setup starts the server, points BaseRepository at it and marks the network
 * online. TestRepository keeps state from getTestInstructions that its later getters read, so the
 * instructions must be fetched first.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.instructions.TestInstructionInfo
import com.dornerio.tbapp.models.tests.instructions.TestInstructionTitle
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import java.nio.file.Files

/** A test series section's tests through TestSeriesRepository, and a test's instruction page through TestRepository, from the backend stand-in's tests. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class TestSeriesRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        // t1 has two sections worth 2.5 marks each and an HTML instruction. Its second language
        // entry is blank. a1 and a2 belong to series s1 and b1 to s2. Series s1 is in category c1
        // and s2 in c2.
        Files.writeString(data, "{\"tests\":[{\"_id\":\"t1\",\"title\":\"Quant mock\",\"duration\":60," +
                "\"sections\":[{\"maxM\":2.5},{\"maxM\":2.5}],\"instructions\":[{\"value\":\"<p class='a'>Read all</p>\"}]," +
                "\"isScholarship\":true,\"scholarshipId\":\"sc1\",\"languages\":[\"English\",\"\"]},{\"_id\":\"a1\",\"title\":\"Mock 1\",\"testSeriesId\":\"s1\"}," +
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
        // The first argument is true, the series is s1, and the paging starts at 0 with a size of
        // 10.
        val reply = runBlocking { TestSeriesRepository().getSubsectionTests(true, "s1", "sec", "sub", 0, 10) }
        // Only the tests of series s1 are expected, in store order, so b1 of s2 is left out.
        assertEquals(listOf("Mock 1", "Mock 2"), reply.testSeriesSectionTests.tests.map { it.title })
        assertEquals(false, reply.curTime.isEmpty())
    }

    @Test
    fun aCategoryListsItsTestSeries() {
        val resources = org.robolectric.RuntimeEnvironment.getApplication().resources
        // Page start and size are passed as strings. Category c1 holds only series s1.
        val page = runBlocking { app.attempted.ResourceRepository(resources).getTestsByCategoryFirstPage("c1", "0", "10") }
        assertEquals(listOf("SSC Mocks"), page.map { (it as com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries).name })
    }

    @Test
    fun instructionsShowTitleMarksAndParagraphs() {
        val repo = TestRepository()
        val items = runBlocking { repo.getTestInstructions("t1") }
        val title = items[0] as TestInstructionTitle
        assertEquals("Quant mock", title.testName)
        // The two section maxima add up, 2.5 + 2.5 = 5, and the sum is expected to show without a
        // decimal part.
        assertEquals("Maximum Marks: 5", title.maxMarks)
        // The paragraph's markup is expected to be stripped, which leaves only its text.
        assertEquals("Read all", (items[1] as TestInstructionInfo).instruction)
        // These getters read what getTestInstructions stored. Called on a fresh repository, they
        // would have nothing to read.
        assertTrue(repo.isScholarship())
        assertEquals("sc1", repo.scholarshipId)
        // The blank language entry is expected to be left out, which leaves only English.
        assertEquals(listOf("English"), repo.getLanguages())
    }
}
