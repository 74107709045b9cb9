package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.YourExamsResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext
import services.StudentsService

/** The exams (targets) the student follows. */
class ExamRepository : BaseRepository() {

    private val service = retrofit.create(StudentsService::class.java)

    suspend fun getYourExams(): YourExamsResponse = withContext(ioDispatcher) {
        YourExamsResponse(ArrayList(service.getStudentTargets("", "").studentTargetsData.targets))
    }
}
