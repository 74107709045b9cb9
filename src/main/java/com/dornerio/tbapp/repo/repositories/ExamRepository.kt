/*
 * Builds the your-exams list on the I/O dispatcher: one section-title row followed by the
 * student's targets as the server returns them.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.YourExamsResponse
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext
import services.StudentsService

/** The exams (targets) the student follows. */
class ExamRepository : BaseRepository() {

    private val service = retrofit.create(StudentsService::class.java)

    /** A title row, then the exams under it. */
    suspend fun getYourExams(): YourExamsResponse = withContext(ioDispatcher) {
        // Typed as Any because the list mixes a title row with target models, so readers must
        // check each element's type.
        val rows = ArrayList<Any>()
        rows.add(SectionTitleViewType2(titleResId = R.string.your_exams))
        // Both query arguments are sent empty, and any exception from the service propagates out
        // of getYourExams.
        rows.addAll(service.getStudentTargets("", "").studentTargetsData.targets)
        YourExamsResponse(rows)
    }
}
