/*
 * Posts an answer to the doubt given by doubtProductId and builds its request body from a mixed
 * list of UI items. The list is read in order: a DoubtItemViewType sets the entity id and type, an
 * ImageListItem sets the detail image, and a DoubtDescription marker copies answerDescription into
 * the detail text.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.dnd.DoubtDescription
import com.dornerio.tbapp.models.doubts.answer.PostAnswerRequestBody
import com.dornerio.tbapp.models.doubts.answer.PostAnswerResponse
import com.dornerio.tbapp.models.doubts.comments.Details
import com.dornerio.tbapp.models.viewType.DoubtItemViewType
import images.ImageListItem

suspend fun DoubtsRepo.postAnswerSuspend(doubtProductId: String, answerList: ArrayList<*>, answerDescription: String?): PostAnswerResponse? {
    return getDoubtApi()
            .postAnswer(doubtProductId = doubtProductId,
                    postAnswerRequestBody = PostAnswerRequestBody().let {
                        var details: Details = it.details
                        for (i in answerList) {
                            // Items of other types are skipped, and a later item of the same kind
                            // overwrites an earlier one, so two images leave only the second
                            // image's URI. A DoubtDescription with a null answerDescription leaves
                            // the text untouched.
                            when (i) {
                                is DoubtItemViewType -> {
                                    it.entityId = i.id
                                    it.entityType = i.entityType
                                }
                                is ImageListItem -> details.image = i.getImageUri()
                                is DoubtDescription ->
                                    answerDescription?.let { description -> details.text = description }
                            }
                        }
                        return@let it
                    })
}
