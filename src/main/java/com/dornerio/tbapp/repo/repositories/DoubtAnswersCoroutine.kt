/*
 * Fetches one page of answers to a doubt. The offset is the repository's current page times its
 * limit, so page 2 with limit 10 skips 20.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.answer.DoubtAnswerResponse

class DoubtAnswersCoroutine(
    private val repo: DoubtRepository,
    private val doubtId: String
) {

    suspend operator fun invoke(): DoubtAnswerResponse {
        return repo.api.getAnswers(
            doubtId = doubtId,
            skip = repo.answerPage * repo.answerLimit,
            limit = repo.answerLimit,
            lid = repo.getStudentId()
        )
    }
}
