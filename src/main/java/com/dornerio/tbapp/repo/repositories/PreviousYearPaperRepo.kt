package com.dornerio.tbapp.repo.repositories

import app.network.api.PypService
import com.dornerio.tbapp.models.students.StudentTargetsResponse
import com.dornerio.tbapp.models.tests.pypSubmodule.Test.PYPTest
import com.dornerio.tbapp.network.BaseRepository
import services.StudentsService

/** Previous-year papers: trending exams, papers and PDFs per exam, question search, test overview. */
class PreviousYearPaperRepo : BaseRepository() {

    val pypService: PypService = retrofit.create(PypService::class.java)

    val syriTorService: StudentsService = retrofit.create(StudentsService::class.java)

    val moduleMapper: ModuleMapper get() = ModuleMapper.getInstance()

    val userDataRepo: UserDataRepo by lazy { UserDataRepo() }

    val courseModuleRepository: CourseModuleRepository by lazy { CourseModuleRepository() }

    /** The fields of an exam (target) the exam search lists. */
    val examType: String = "{\"targets\":{\"_id\":1,\"title\":1}}"

    /** The fields of a paper the question search lists. */
    fun getQuesKey(): String = "{\"tests\":{\"_id\":1,\"title\":1,\"questionCount\":1}}"

    /** As [getQuesKey], with the paper's exam and year for a search across exams. */
    fun getQuesKeyAlt(): String = "{\"tests\":{\"_id\":1,\"title\":1,\"questionCount\":1,\"target\":1,\"year\":1}}"

    suspend fun getStudentTargets(): StudentTargetsResponse = syriTorService.getStudentTargets("", "")

    /** The papers the search found; nothing for a blank query. */
    fun buildQuesList(test: PYPTest, query: String, useAlternate: Boolean): List<Any> =
        if (query.isBlank()) emptyList() else test.results?.tests.orEmpty()
}
