/*
 * Fetches the first page of comments for one id. Skip is fixed at zero, and the page size and
 * student id come from the repository.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.comments.CommentResponse

class CommentsFetchCoroutine(
    private val repo: DoubtRepository,
    private val commentId: String
) {
    suspend operator fun invoke(): CommentResponse =
        repo.api.getComment(
            entityId = commentId,
            skip = 0,
            limit = repo.pageLimit,
            lid = repo.getStudentId()
        )
}
