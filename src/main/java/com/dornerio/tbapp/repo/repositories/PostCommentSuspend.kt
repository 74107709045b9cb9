/*
 * Posts a comment on an answer and builds the request body from a mixed list of UI items, with
 * images and the description marker handled as in the answer request.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.dnd.DoubtDescription
import com.dornerio.tbapp.models.doubts.comments.PostCommentRequestBody
import com.dornerio.tbapp.models.doubts.comments.PostCommentResponse
import com.dornerio.tbapp.models.viewType.DoubtItemViewType
import images.ImageListItem

suspend fun DoubtsRepo.postCommentSuspend(commentList: ArrayList<*>, commentDescription: String?): PostCommentResponse? {
    return getDoubtApi()
            .postComment(postCommentRequestBody = PostCommentRequestBody().let {
                var details = it.details
                for (i in commentList) {
                    // Unmatched item types are skipped, and a null commentDescription leaves the
                    // detail text untouched even when a DoubtDescription is present.
                    when (i) {
                        is DoubtItemViewType -> {
                            // The target is taken from answerId with type "answer", not from the
                            // item's own id.
                            it.entityId = i.answerId
                            it.entityType = "answer"
                        }
                        is ImageListItem -> details.image = i.getImageUri()
                        is DoubtDescription ->
                            commentDescription?.let { description -> details.text = description }
                    }
                }
                return@let it
            })
}
