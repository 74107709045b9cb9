package com.dornerio.tbapp.android.ui.activities.courseVideo.fragments.notes

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dornerio.tbapp.repo.repositories.NotesRepository

/**
 * Sends a module's notes that changed while the screen was open (or offline) to the server;
 * retried by WorkManager when the request fails.
 */
class PostModuleNotesWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val moduleId = inputData.getString("moduleId").orEmpty()
        if (moduleId.isEmpty()) return Result.failure()
        return try {
            val repository = NotesRepository()
            // An unsynced module is posted by the fetch; a synced one needs nothing.
            if (repository.isNoteUpdated(moduleId)) repository.getUserModuleNotes(moduleId)
            if (repository.isNoteUpdated(moduleId)) Result.retry() else Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
