/*
 * Fetches an exam's details and its video list through ExamService. Each call switches to
 * BaseRepository's ioDispatcher and returns the parsed reply.
 */
package app.attempted

import android.content.res.Resources
import app.network.api.ExamService
import com.dornerio.tbapp.models.exam.elraTra.models.ExamVideoListReponse
import com.dornerio.tbapp.models.exam.examDetailResponse.ExamDetailsResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/** An exam's details and its video list, for the exam videos screen. */
class IxbeVexNotesSharedViewModel(val resources: Resources) : BaseRepository() {
    /**
     * Built once for each instance from BaseRepository's retrofit and shared by both calls.
     */
    private val service = retrofit.create(ExamService::class.java)

    suspend fun getExamDetails(examId: String): ExamDetailsResponse = withContext(ioDispatcher) {
        service.getExamDetails(examId)
    }

    suspend fun getElraTra(examId: String): ExamVideoListReponse = withContext(ioDispatcher) {
        service.getExamVideos(examId)
    }
}
