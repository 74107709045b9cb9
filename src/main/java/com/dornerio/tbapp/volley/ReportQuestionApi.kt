/*
 * Launches a coroutine that runs the request on the repository's IO dispatcher and then calls the
 * callback from the launching scope. That scope is the lifecycleScope, which runs on the main
 * thread, when the activity is a FragmentActivity, and GlobalScope otherwise.
 */
package com.dornerio.tbapp.volley

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.network.api.TestService
import callbacks.ResponseCallback
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/** Reports a wrong question: the chosen reasons and the student's note, in the question's language. */
class ReportQuestionApi {

    fun reportQuestion(
        activity: Activity,
        questionId: String,
        language: String,
        reasons: List<String>,
        feedback: String,
        callback: ResponseCallback<String>,
        testId: String,
        moduleId: String
    ) {
        val repository = BaseRepository()
        val api = repository.getRetrofit().create(TestService::class.java)
        // A lifecycleScope ties the job to the activity, so the job is cancelled when the activity
        // is destroyed.
        val scope = (activity as? FragmentActivity)?.lifecycleScope ?: GlobalScope
        scope.launch {
            try {
                withContext(repository.getIoDispatcher()) {
                    // Reasons are joined with commas, for example ["typo", "wrong answer"] becomes
                    // "typo,wrong answer". The source is always "Practice".
                    api.reportQuestion(reasons.joinToString(","), language, questionId, feedback, testId, moduleId, "Practice")
                }
                // On success the callback gets back the question's id.
                callback.onSuccess(questionId)
            } catch (e: HttpException) {
                // HTTP failures keep their status code; any other failure is reported as -1.
                callback.onError(e.code(), e.message())
            } catch (e: Exception) {
                callback.onError(-1, e.message)
            }
        }
    }
}
