/*
 * Checks that DoubtRepository stores answers and comments in the server's store with the entity id
 * and type that the assertions read back. The setup signs in through StudyScreens.signedIn and
 * keeps the server it returns. Each test runs one suspend call under runBlocking and then reads
 * the stored collection. The teardown closes the server and clears the base-URL property.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.viewType.DoubtItemViewType
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stub.backend.BackendServer
import study.StudyScreens

/** Answering a doubt and commenting on an answer through DoubtRepository, stored by the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class DoubtRepositoryTest {
    /**
     * Set before each test and closed after it; its store is the only place where the tests look
     * for what the repository sent.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Seeds student s1, doubt d1 and answer a1 tied to d1; only the first element of the
        // returned pair is kept.
        server = StudyScreens.signedIn("{\"students\":[{\"_id\":\"s1\"}],\"doubts\":[{\"_id\":\"d1\"}],\"answers\":[{\"_id\":\"a1\",\"doubtId\":\"d1\"}]}").first
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun answerIsPostedOnTheDoubtItem() {
        val doubt = DoubtItemViewType().apply { id = "d1"; entityType = "product" }
        // The stored answer is expected to take its entity id and type from the doubt item passed
        // in, which gives d1 and product.
        runBlocking { DoubtRepository().postAnswerSuspend("d1", arrayListOf(doubt), "x = 2") }
        // last() rather than single(), because the seed already holds answer a1 and the new answer
        // is expected to follow it.
        val answer = server.store().all("answers").last()
        assertEquals("d1", answer.get("entityId").asString)
        assertEquals("product", answer.get("entityType").asString)
    }

    @Test
    fun feedbackIsATextCommentOnTheAnswer() {
        // a7 is not in the seed, yet the comment is expected to be stored with entity type answer
        // and its text under details.
        runBlocking { DoubtRepository().postFeedbackCommentSuspend("a7", "Thanks, clear now") }
        val comment = server.store().all("comments").single()
        assertEquals("a7", comment.get("entityId").asString)
        assertEquals("answer", comment.get("entityType").asString)
        assertEquals("Thanks, clear now", comment.getAsJsonObject("details").get("text").asString)
    }

    @Test
    fun commentDraftOnAnAnswerIsPostedWithItsText() {
        val repo = DoubtRepository()
        runBlocking {
            // Passing true asks for a draft on answer a1. The test sets the text on its one
            // DoubtDescription and posts the whole list back.
            val draft = repo.fetchComments("d1", "a1", true)
            draft.filterIsInstance<com.dornerio.tbapp.models.dnd.DoubtDescription>().single().description = "Why 2?"
            repo.postComment(draft, "comment")
        }
        val comment = server.store().all("comments").single()
        assertEquals("a1", comment.get("entityId").asString)
        assertEquals("Why 2?", comment.getAsJsonObject("details").get("text").asString)
    }
}
