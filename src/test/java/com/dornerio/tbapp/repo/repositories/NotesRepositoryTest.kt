package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/** A note written offline is synced on the next fetch, and then comes back from the server; an edit made after a middle note is deleted is kept. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class NotesRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        server = StudyScreens.signedIn("{\"students\":[{\"_id\":\"s1\"}]}").first
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun offlineNoteSyncsAndReturnsFromServer() = runBlocking {
        val repo = NotesRepository()
        repo.addNote("m1", Note(1, "text", null, null, "key idea", "00:42", ""), true)
        assertTrue(repo.isNoteUpdated("m1"))

        assertFalse(repo.getUserModuleNotes("m1"))
        assertFalse(repo.isNoteUpdated("m1"))

        assertTrue(repo.getUserModuleNotes("m1"))
        assertEquals("key idea", repo.getOfflineModuleNotes("m1").single().text)
    }

    @Test
    fun editAfterDeletingAMiddleNoteIsKept() = runBlocking {
        val repo = NotesRepository()
        listOf("a", "b", "c").forEachIndexed { i, text -> repo.addNote("m2", Note(i, "text", null, null, text, "00:42", ""), true) }
        repo.deleteNote("m2", repo.getOfflineModuleNotes("m2")[1], true)
        // the screen renumbers its notes, so "c" is now edited at position 1
        repo.updateNote("m2", Note(1, "text", null, null, "c edited", "00:42", ""), true)
        assertEquals(listOf("a", "c edited"), repo.getOfflineModuleNotes("m2").map { it.text })
    }
}
