package com.dornerio.tbapp.repo.repositories

import app.network.api.DoubtApi
import com.dornerio.tbapp.models.misc.DoubtsResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences

/**
 * The doubts service and the signed-in student's ids; the calls themselves are the extension
 * functions and fetchers in this package (AllDoubtsFetch, postAnswerSuspend, ...).
 */
class DoubtsRepo : BaseRepository() {

    private val doubtApi: DoubtApi = retrofit.create(DoubtApi::class.java)

    fun getDoubtApi(): DoubtApi = doubtApi

    fun getStudentId(): String = MySharedPreferences.getUserId() ?: ""

    /** The exam the student picked; the doubt lists are scoped to it. */
    fun getExamId(): String = MySharedPreferences.getSelectedExam() ?: ""

    fun getSubjectFilterRepo(): SubjectFilterRepo = SubjectFilterRepo()

    /** The global doubts list; the global endpoint is not scoped by [examId]. */
    suspend fun fetchDoubts(
        entityType: String, entityId: String, skip: Int, limit: Int, subjectIds: String,
        lid: String, examId: String, tagFilter: String, screen: String
    ): DoubtsResponse = doubtApi.getGlobalDoubts(entityType, entityId, skip, limit, subjectIds, lid, tagFilter, screen)
}
