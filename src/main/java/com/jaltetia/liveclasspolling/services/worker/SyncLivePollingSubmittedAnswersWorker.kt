package com.jaltetia.liveclasspolling.services.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dornerio.tbapp.repo.repositories.LivePollingRepo

/**
 * Sends the poll answers a recorded class stored on the device (for the module in its input) to the
 * server once there is a network; retried by WorkManager when the requests fail.
 */
class SyncLivePollingSubmittedAnswersWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val moduleId = inputData.getString("moduleId") ?: return Result.failure()
        return try {
            LivePollingRepo().submitAnswers(
                moduleId, inputData.getString("parentId"), inputData.getString("parentType"), inputData.getString("lessonId")
            )
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
