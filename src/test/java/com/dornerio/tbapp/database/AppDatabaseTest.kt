/*
 * Exercises the Room DAO for stored test-question answers against an in-memory database. Each test
 * inserts answers through a shared helper, then reads them back to check which are still waiting,
 * that a repeat answer replaces the old one, and that the marked-option list survives storage.
 */
package com.dornerio.tbapp.database

import androidx.room.Room
import com.dornerio.tbapp.models.tests.syncResponse.TestQuestionResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh, empty database.
     * allowMainThreadQueries is needed because the DAO calls here run directly on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    /**
     * Builds an answer from a test id, a question id passed twice and a list of options. Its first
     * marked option is the head of the list, or null when the list is null; every other field is
     * fixed.
     */
    private fun response(testId: String, qid: String, options: List<String>?) = TestQuestionResponse(
        testId, qid, qid, "1700000000000", options?.firstOrNull(), options, "12", false, "en",
        null, null, null, 0, "1700000000000"
    )

    @Test
    fun answersWaitUntilSyncedAndKeepTheirMarkedOptions() {
        val dao = db.testQuestionResponseDao()
        dao.insertTestQuestionResponse(response("t1", "q1", listOf("a", "c")))
        dao.insertTestQuestionResponse(response("t1", "q2", null))
        dao.insertTestQuestionResponse(response("t2", "q1", listOf("b")))

        // After this update, t1/q2 drops out of both getTestQuestionResponses and
        // getAllTestQuestionResponses (3 inserted, 2 returned), yet its id still shows in
        // getTestQuestionIds.
        dao.updateTestQuestionStatus("t1", "q2")

        val waiting = dao.getTestQuestionResponses("t1")
        assertEquals(listOf("q1"), waiting.map { it.quesId })
        assertEquals(listOf("a", "c"), waiting.single().multiMarkedOptions)
        assertEquals(2, dao.getAllTestQuestionResponses().size)
        assertEquals(setOf("q1", "q2"), dao.getTestQuestionIds().toSet())
    }

    @Test
    fun aNewAnswerToTheSameQuestionReplacesTheOld() {
        val dao = db.testQuestionResponseDao()
        dao.insertTestQuestionResponse(response("t1", "q1", listOf("a")))
        // This uses the same test id and question id as the line above, so the stored row is
        // replaced rather than duplicated. The single() below would fail if two rows came back.
        dao.insertTestQuestionResponse(response("t1", "q1", listOf("d")))

        assertEquals(listOf("d"), dao.getTestQuestionResponses("t1").single().multiMarkedOptions)
    }
}
