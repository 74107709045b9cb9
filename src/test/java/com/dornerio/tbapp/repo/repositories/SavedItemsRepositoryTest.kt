/*
 * Checks SavedItemsRepository's saved-question lists for a subject and for the recently saved
 * view. Items are expected as date headers followed by question entries. The setup signs in
 * through StudyScreens.signedIn with two saved questions for s1, both in the same month, and keeps
 * the returned server. The teardown closes the server and clears the base-URL property.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.norraRio.SavedSubjectQuestionData
import com.dornerio.tbapp.models.norraRio.SavedSubjectQuestionDate
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import study.StudyScreens

/** A subject's saved questions, grouped under the month they were saved, and the recently saved ones under their heading, through SavedItemsRepository. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class SavedItemsRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Only the first question has a concept with subject maths. The second has none, which the
        // last assertion depends on.
        server = StudyScreens.signedIn("{\"students\":[{\"_id\":\"s1\"}],\"savedQuestions\":[" +
            "{\"_id\":\"1\",\"studentId\":\"s1\",\"qid\":\"q1\",\"title\":\"Ratio| \",\"updatedOn\":\"2026-03-02T10:00:00Z\"," +
            "\"data\":{\"value\":\"<p>What is 2:4?</p>\"},\"globalConcepts\":[{\"s\":{\"id\":\"maths\"}}]}," +
            "{\"_id\":\"2\",\"studentId\":\"s1\",\"qid\":\"q2\",\"title\":\"Speed\",\"updatedOn\":\"2026-03-20T10:00:00Z\"," +
            "\"data\":{\"value\":\"<p>How fast?</p>\"}}]}").first
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun questionsAreListedUnderTheirMonth() {
        val items = runBlocking {
            // The arguments ask for subject maths, starting at 0 with a page size of 10, in
            // language en.
            SavedItemsRepository().getSubjectQuestionListData("", "maths", 0, 10, "", "", "en")
        }
        // One month header followed by the two questions, because both were saved in the same
        // month.
        assertEquals(3, items.size)
        assertEquals("Mar 2026", (items[0] as SavedSubjectQuestionDate).date)
        val first = items[1] as SavedSubjectQuestionData
        assertEquals("Ratio", first.title)
        // arrayListOf and listOf compare equal, because list equality depends only on the
        // elements.
        assertEquals(arrayListOf("maths"), first.subjectIds)
        assertEquals("en", first.language)
        // The second question has no concepts, yet it is expected to carry maths, the subject it
        // was requested under.
        assertEquals(listOf("maths"), (items[2] as SavedSubjectQuestionData).subjectIds)
    }

    @Test
    fun recentlySavedQuestionsComeUnderTheirHeading() {
        // The first date header in this list is expected to be the Recently saved heading, not a
        // month.
        val items = runBlocking { SavedItemsRepository().getNorraRioSubjects("en", "") }
        assertEquals("Recently saved", items.filterIsInstance<SavedSubjectQuestionDate>().first().date)
    }
}
