/*
 * Loads a sorted page of the student's own answers, with the student id from the repo and an
 * error-level log per request.
 */
package com.dornerio.tbapp.repo.repositories

import android.util.Log
import com.dornerio.tbapp.models.myAnswer.MyAnswerResponse

suspend fun MyAnswerFetch(repo: DoubtsRepo, type: String, screen: String, page: Int, limit: Int, sort: String): MyAnswerResponse {
    Log.e("Doubts Repo", "My Answer API call")
    return repo.getDoubtApi().getMyAnswers(type, screen, page, limit, sort, repo.getStudentId())
}
