package com.dornerio.tbapp.repo.repositories

import app.data.NotesDao
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.courseVideo.notes.models.PostUserModuleNotesBody
import com.dornerio.tbapp.models.courseVideo.notes.models.UploadImageResponse
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Notes
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import services.StudentsService

/**
 * A learner's notes on a video module: kept in the local notes table and synced to the server.
 * isOffline = true keeps a change local only; it is sent with the next online change.
 */
class NotesRepository : BaseRepository() {

    private val service: StudentsService = retrofit.create(StudentsService::class.java)
    private val notesDao: NotesDao = AppDatabase.getInstance().notesDao()

    suspend fun uploadImage(file: MultipartBody.Part): UploadImageResponse =
        withContext(getIoDispatcher()) { service.uploadNotesImage(file) }

    suspend fun getOfflineModuleNotes(moduleId: String): List<Note> =
        withContext(getIoDispatcher()) { localNotes(moduleId)?.notes ?: emptyList() }

    /**
     * The note goes in at its noteId (its place on the screen; at the end past the last note) and
     * the notes are renumbered, as the screen's list is.
     */
    suspend fun addNote(moduleId: String, note: Note, isOffline: Boolean) =
        save(moduleId, isOffline) { list ->
            list.toMutableList().apply { add(minOf(note.noteId, size), note) }.onEachIndexed { index, it -> it.noteId = index }
        }

    suspend fun updateNote(moduleId: String, note: Note, isOffline: Boolean) =
        save(moduleId, isOffline) { list -> list.map { if (it.noteId == note.noteId) note else it } }

    suspend fun deleteNote(moduleId: String, note: Note, isOffline: Boolean) =
        save(moduleId, isOffline) { list -> list.filter { it.noteId != note.noteId }.onEachIndexed { index, it -> it.noteId = index } }

    /**
     * Takes the server's notes for the module unless local changes are still unsynced (those are
     * sent instead). Returns true when the server's notes were stored.
     */
    suspend fun getUserModuleNotes(moduleId: String): Boolean = withContext(getIoDispatcher()) {
        val local = localNotes(moduleId)
        if (local != null && !local.isSynced) {
            sync(local)
            return@withContext false
        }
        val remote = service.getUserModuleNotes(moduleId).data ?: return@withContext false
        notesDao.insertNote(Notes(moduleId, remote.notes, true))
        true
    }

    /** Whether the module has local note changes the server has not received yet. */
    suspend fun isNoteUpdated(moduleId: String): Boolean =
        withContext(getIoDispatcher()) { localNotes(moduleId)?.isSynced == false }

    private suspend fun save(moduleId: String, isOffline: Boolean, change: (List<Note>) -> List<Note>) =
        withContext(getIoDispatcher()) {
            val notes = Notes(moduleId, change(localNotes(moduleId)?.notes ?: emptyList()), false)
            notesDao.insertNote(notes)
            if (!isOffline) sync(notes)
        }

    private suspend fun sync(notes: Notes) {
        val body = PostUserModuleNotesBody().apply {
            entityId = notes.id
            // a blank note just added (text "new_note_$") stays on the device until it is written
            this.notes = notes.notes.filter { it.text != "new_note_$" }
        }
        if (service.postModuleNotes(body, notes.id).success) notesDao.updateNotesSync(true, notes.id)
    }

    // Room gives null when the module has no row yet.
    private suspend fun localNotes(moduleId: String): Notes? = notesDao.getNoteById(moduleId)
}
