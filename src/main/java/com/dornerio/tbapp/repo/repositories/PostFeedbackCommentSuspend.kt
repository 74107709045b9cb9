/*
 * Posts a text-only feedback comment on an answer. The request body targets answerId with entity
 * type "answer", carries comment as its detail text and sets no image.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.comments.PostCommentRequestBody
import com.dornerio.tbapp.models.doubts.comments.PostCommentResponse

suspend fun DoubtsRepo.postFeedbackCommentSuspend(
    answerId: String,
    comment: String
): PostCommentResponse? {
    return getDoubtApi()
        .postComment(postCommentRequestBody = PostCommentRequestBody().let {
            var details = it.details
            it.entityId = answerId
            it.entityType = "answer"
            details.text = comment

            return@let it
        })
}
